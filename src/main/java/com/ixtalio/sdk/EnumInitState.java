/*
 * Tracks init progress, so callers can tell a partial init from a complete one.
 */
package com.ixtalio.sdk;

/**
 * Where the SDK's init stands: nothing yet, the managers made, or the init event accepted by the
 * server too.
 */
enum EnumInitState {
    NOT_INIT,
    INIT_MANAGERS_DONE,
    INIT_COMPLETELY_DONE
}
