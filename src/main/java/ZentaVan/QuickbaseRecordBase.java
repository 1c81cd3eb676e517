/*
 * Adds no members of its own; all behaviour is inherited from RecordBase.
 */
package ZentaVan;

class QuickbaseRecordBase
extends RecordBase 
{
	
}
