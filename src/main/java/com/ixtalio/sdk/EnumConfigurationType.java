/*
 * Picks one of three server sets for ConfigurationManager's default URLs.
 */
package com.ixtalio.sdk;

/**
 * Which servers ConfigurationManager's defaults name.
 */
enum EnumConfigurationType {
    DEV,
    QA,
    PRODUCTION
}
