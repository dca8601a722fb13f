package cn.m4399.ad.api;

/**
 * Description of the ads to load.
 */
public interface AdPrototype {
}
