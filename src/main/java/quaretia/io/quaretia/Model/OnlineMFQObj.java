/*
 * Declares no fields or methods, so an instance has only what Object provides.
 */
package quaretia.io.quaretia.Model;

public class OnlineMFQObj {
}
