/*
 * Groups tree entries into sections. beginSection opens a new current section, the append and
 * addEntry calls fill it, and endSection closes it and stores it in the list. Calls must follow
 * that order, because every call other than beginSection acts on the current section, which is
 * null before the first begin and after each end.
 */
package ZentaVan;

import java.util.ArrayList;

class QueryTreeBuilder {
    
    private ArrayList<TreeSection> sections = new ArrayList<>();
    
    private TreeSection currentSection;
    
    public void beginSection( final SectionNode section ) {
        // Starting a new section discards any current section that was never ended, without
        // storing it.
        this.currentSection = new TreeSection();
        currentSection.begin(section);
    }
    
    public void endSection( final SectionNode section ) {
        this.currentSection.end(section);
        sections.add(this.currentSection);
        this.currentSection = null;        
    }
    
    public void appendLeft( final SectionNode section ) {
        this.currentSection.appendLeft(section);
    }
    
    public void appendRight( final SectionNode section ) {
        this.currentSection.appendRight(section);
    }

    public void appendTop( final SectionNode section ) {
        this.currentSection.appendTop(section);
    }
    
    public void appendBottom( final SectionNode section ) {
        this.currentSection.appendBottom(section);
    }
    
    public void addEntry( int depth, String sectionName, int index, String objectName, String attributeName, String value, String nodeLabel, int leftForm, int rightForm, int countId ) {
        TreeEntry treeItem = new TreeEntry();
        treeItem.depth = depth;
        treeItem.sectionName = sectionName;
        treeItem.index = index;
        treeItem.objectName = objectName;
        treeItem.attributeName = attributeName;
        treeItem.value = value;
        treeItem.nodeLabel = nodeLabel;
        treeItem.leftForm = leftForm;
        treeItem.countId = countId;
        treeItem.rightForm = rightForm;
        this.currentSection.addEntry(treeItem);
    }

}
