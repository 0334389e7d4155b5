/*
 * ButterKnife binding for DataFragment: the constructor finds the GraphView by id and stores it in
 * mDataGraphView, and unbind clears it.
 */
package poins.tlogger.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jjoe64.graphview.GraphView;

import poins.tlogger.R;

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment target;

  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    target.mDataGraphView = Utils.findRequiredViewAsType(source, R.id.dataGraphView, "field 'mDataGraphView'", GraphView.class);
  }

  @Override
  public void unbind() {
    DataFragment target = this.target;
    // target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataGraphView = null;
  }
}
