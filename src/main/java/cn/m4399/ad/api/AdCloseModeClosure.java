/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package cn.m4399.ad.api;

class AdCloseModeClosure {}
