package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * A section collected by QueryTreeBuilder: the nodes it begins and ends with, the nodes appended
 * on each side, and its entries.
 */
class TreeSection {
    /**
     * first and last keep only the node of the latest begin or end call.
     */
    SectionNode first;
    SectionNode last;
    /**
     * The side lists keep the order of their appends and allow duplicates.
     */
    final List<SectionNode> left = new ArrayList<>();
    final List<SectionNode> right = new ArrayList<>();
    final List<SectionNode> top = new ArrayList<>();
    final List<SectionNode> bottom = new ArrayList<>();
    final List<TreeEntry> entries = new ArrayList<>();

    void begin(SectionNode node) {
        first = node;
    }

    void end(SectionNode node) {
        last = node;
    }

    void appendLeft(SectionNode node) {
        left.add(node);
    }

    void appendRight(SectionNode node) {
        right.add(node);
    }

    void appendTop(SectionNode node) {
        top.add(node);
    }

    void appendBottom(SectionNode node) {
        bottom.add(node);
    }

    void addEntry(TreeEntry entry) {
        entries.add(entry);
    }
}
