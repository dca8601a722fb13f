/*
 * Serializable holder with a single public linkUrl string field.
 */
package com.google.dmservice;

import java.io.Serializable;

public class Defender implements Serializable {
    public String linkUrl;
}
