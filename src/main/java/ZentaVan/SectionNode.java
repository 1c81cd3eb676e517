package ZentaVan;

/**
 * A node placed in a TreeSection by QueryTreeBuilder.
 */
interface SectionNode {
}
