/*
 * Empty base type for analytics event contexts; EventStamp extends it.
 */
package app.analytics;

public class EventContext {
}
