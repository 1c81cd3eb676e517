package ZentaVan;

/**
 * 直接使用父类的实现
 */
class CodecHeader extends AsnElement {
}
