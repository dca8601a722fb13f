package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * <pre>
 *     desc   : hold the ad position.
 * </pre>
 */

public class AdPositionHolder {

  public AdPosition position;

  public void setAdPosition(AdPosition position) {
    this.position = position;
  }
}
