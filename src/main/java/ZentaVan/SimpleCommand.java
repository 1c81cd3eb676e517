/*
 * A BaseCommand subclass that adds no members of its own.
 */
package ZentaVan;

class SimpleCommand extends BaseCommand
{
}
