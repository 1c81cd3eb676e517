/*
 * An abstract, package-private class that declares no fields or methods.
 */
package ZentaVan;

abstract class CommandResult{}
