/*
 * Keeps a cursor over a meta's ad positions and walks them in a ring, passing each chosen position
 * to the subclass's loadPosition.
 */
package com.elvatix.adunion.ads.base;

import android.util.Log;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;

import java.util.List;

/**
 * <pre>
 *     desc   : 分发策略, 将广告基本的分发实现; 通过继承实现不同的广告分发实现.
 * </pre>
 */

public abstract class AdStrategy {

  /**
   * 当前分发到了哪个广告.
   * adPositionList中的index;
   */
  public int index = 0;
  /**
   * 当前总共广告失败次数.
   */
  public int failCount = 0;
  /**
   * 广告位列表的大小.
   */
  public int positionCount = 0;
  protected AdPositionMeta meta;
  protected List<AdPosition> positions;

  /**
   * With a null meta, positions stays null and positionCount stays 0, so loadAt and next load
   * nothing.
   */
  public AdStrategy(AdPositionMeta meta) {
    this.meta = meta;
    if (meta != null) {
      this.positions = meta.adPositionList;
      positionCount = positions.size();
    }
  }

  protected boolean hasPositions() {
    return positions != null && !positions.isEmpty();
  }

  protected void loadAt(int idx) {
    if (hasPositions()) {
      AdPosition adPosition = positions.get(idx);
      Log.i("strategy", "index className =" + adPosition + ", index =" + idx);
      loadPosition(adPosition);
    }
  }

  /**
   * 加载下一步
   */
  public void next() {
    // Advances and wraps to the start: with three positions, index 2 goes to 3 and resets to 0.
    // With no positions it resets to 0 and nothing loads.
    index++;
    if (index >= positionCount) {
      index = 0;
    }
    loadAt(index);
  }

  /**
   * Implement the concrete dispatcher.
   */
  protected abstract void loadPosition(AdPosition position);
}
