package ZentaVan;

class QuickbaseHelper2 
extends HelperBase 
{
}
