/*
 * An interface with no methods, so implementing it adds no behavior.
 */
package app.bridge;

public interface SupportProvider{
}
