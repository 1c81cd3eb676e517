package ZentaVan;

/**
 * Base of the commands.
 */
class BaseCommand {
}
