/*
 * Holds a list of ad positions, which starts empty rather than null.
 */
package com.elvatix.adunion.core.model;

import java.util.ArrayList;
import java.util.List;

public class AdPositionMeta {

    public List<AdPosition> adPositionList = new ArrayList<>();
}
