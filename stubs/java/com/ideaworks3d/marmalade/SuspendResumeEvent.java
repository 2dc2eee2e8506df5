/*
 * Stand-in for the Marmalade engine's suspend/resume event.
 */
package com.ideaworks3d.marmalade;

public class SuspendResumeEvent
{
    public enum EventType { SUSPEND, RESUME, SHUTDOWN }

    public final EventType eventType;

    public SuspendResumeEvent(EventType eventType)
    {
        this.eventType = eventType;
    }
}
