/*
 * An empty event type passed to every StateListener callback; it carries no data.
 */
package com.norlerel.sale.request;

public class RequestEvent {
}
