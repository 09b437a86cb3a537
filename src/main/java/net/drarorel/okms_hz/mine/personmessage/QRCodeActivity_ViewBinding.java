/*
 * Binds QRCodeActivity's four views by id into its fields and sets those fields back to null on
 * unbind. No view here gets a click listener, so unbinding only clears fields.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  /**
   * Looks the views up under the window's decor view, so the layout must already be set.
   */
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.qr_code_name_text,
        "field 'tv_name'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.qr_code_headImg,
        "field 'iv_photo'", ImageView.class);
    target.iv_codeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img,
        "field 'iv_codeImg'", ImageView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.qr_code_desc_text,
        "field 'tv_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    // Nulling target before clearing fields makes a second unbind throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_photo = null;
    target.iv_codeImg = null;
    target.tv_desc = null;
  }
}
