package ZentaVan;

abstract class EmptyBase{}
