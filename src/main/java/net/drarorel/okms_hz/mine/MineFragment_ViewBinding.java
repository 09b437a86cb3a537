/*
 * Looks up the views of the fragment's layout inside a given root view, stores the typed ones into
 * the fragment's fields and attaches a debounced click listener to each clickable view. Every one
 * of these listeners forwards to target.onViewClicked(v). The constructor does all the binding in
 * one pass. unbind() reverses it: it nulls the fragment's fields, detaches each listener and drops
 * the view references held here. A binding instance supports a single unbind(), because the target
 * field doubles as the "still bound" flag and a second call throws.
 */
package net.drarorel.okms_hz.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.ObservableScrollView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind(); unbind() reads it as the flag that tells whether
   * the bindings are still in place.
   */
  private MineFragment target;

  /**
   * Each view field below keeps a clickable view only so unbind() can remove its listener. Views
   * bound without a click handler, such as the scroll view and title layout, get no field here.
   */
  private View viewMinePhoto;

  private View viewMimeName;

  private View viewPersonQRcode;

  private View viewIntegralActivityImg;

  private View viewTitleTv;

  private View viewTitleImage;

  private View viewTitlePersonQRcode;

  private View viewMyMessageTop;

  private View viewMyNote;

  private View viewMyDigest;

  private View viewMyCollect;

  private View viewMyCloudDisk;

  private View viewMyDownload;

  private View viewMyNotice;

  private View viewMySetting;

  private View viewIntegral;

  private View viewRecommendQRCode;

  private View viewMyFoot;

  private View viewMyProject;

  private View viewMyTask;

  private View viewMyPage;

  private View viewMyHandNote;

  /**
   * The source must contain every listed id. A missing view, or one of the wrong class, makes the
   * Utils lookup throw, and the quoted description string only names the field or method in that
   * error. Each anonymous listener captures the final target, so until unbind() runs the views
   * keep the fragment reachable.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.rl_my_topBg = Utils.findRequiredViewAsType(source, R.id.rl_my_topBg, "field 'rl_my_topBg'", RelativeLayout.class);
    View view;
    // A view that is both stored and clickable is looked up once as a plain View and then cast to
    // its field type. The same instance is written to the fragment, kept for unbind() and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_minePhoto, "field 'iv_photo' and method 'onViewClicked'");
    target.iv_photo = Utils.castView(view, R.id.iv_minePhoto, "field 'iv_photo'", ImageView.class);
    viewMinePhoto = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks and calls doClick for the accepted
    // one. Every clickable view shares the single onViewClicked handler, so the fragment has to
    // tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mimeName, "field 'tv_name' and method 'onViewClicked'");
    target.tv_name = Utils.castView(view, R.id.tv_mimeName, "field 'tv_name'", TextView.class);
    viewMimeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personQRcode, "field 'iv_QR' and method 'onViewClicked'");
    target.iv_QR = Utils.castView(view, R.id.iv_personQRcode, "field 'iv_QR'", ImageView.class);
    viewPersonQRcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_activity_img, "field 'iv_integral' and method 'onViewClicked'");
    target.iv_integral = Utils.castView(view, R.id.integral_activity_img, "field 'iv_integral'", ImageView.class);
    viewIntegralActivityImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scroll view and title layout are only assigned, with no listener and no view field of
    // their own here, so unbind() merely nulls them on the fragment.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.mine_fragment_scroll, "field 'mScroll'", ObservableScrollView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.mine_fragment_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_fragment_title_tv, "field 'mTitleTv' and method 'onViewClicked'");
    target.mTitleTv = Utils.castView(view, R.id.mine_fragment_title_tv, "field 'mTitleTv'", TextView.class);
    viewTitleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_fragment_title_image, "field 'mTitleHeadImg' and method 'onViewClicked'");
    target.mTitleHeadImg = Utils.castView(view, R.id.mine_fragment_title_image, "field 'mTitleHeadImg'", ImageView.class);
    viewTitleImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_personQRcode, "field 'mTitleQRImg' and method 'onViewClicked'");
    target.mTitleQRImg = Utils.castView(view, R.id.iv_title_personQRcode, "field 'mTitleQRImg'", ImageView.class);
    viewTitlePersonQRcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mQRMoreImg is likewise bound as an ImageView but is not made clickable.
    target.mQRMoreImg = Utils.findRequiredViewAsType(source, R.id.iv_peronMessage_more, "field 'mQRMoreImg'", ImageView.class);
    // From here on the views are wired for clicks only; the fragment gets no field for them, so
    // the lookup description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_my_message_top, "method 'onViewClicked'");
    viewMyMessageTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myNote, "method 'onViewClicked'");
    viewMyNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_digest, "method 'onViewClicked'");
    viewMyDigest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myCollect, "method 'onViewClicked'");
    viewMyCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_cloud_disk, "method 'onViewClicked'");
    viewMyCloudDisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_download, "method 'onViewClicked'");
    viewMyDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_notice, "method 'onViewClicked'");
    viewMyNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_setting, "method 'onViewClicked'");
    viewMySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_integral, "method 'onViewClicked'");
    viewIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recommend_QR_code, "method 'onViewClicked'");
    viewRecommendQRCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myFoot, "method 'onViewClicked'");
    viewMyFoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_project, "method 'onViewClicked'");
    viewMyProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_task, "method 'onViewClicked'");
    viewMyTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_page, "method 'onViewClicked'");
    viewMyPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last of the 22 clickable views, and unbind() clears the same 22 view fields in
    // the same order. Adding or removing a click binding means updating both places.
    view = Utils.findRequiredView(source, R.id.ll_my_hand_note, "method 'onViewClicked'");
    viewMyHandNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied into a local and cleared before any other work. A repeated unbind()
    // therefore sees null and throws at once instead of touching views that were already cleared.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled in the order they were assigned, so the fragment stops holding
    // views of the old layout.
    target.rl_my_topBg = null;
    target.iv_photo = null;
    target.tv_name = null;
    target.iv_QR = null;
    target.iv_integral = null;
    target.mScroll = null;
    target.mTitleLayout = null;
    target.mTitleTv = null;
    target.mTitleHeadImg = null;
    target.mTitleQRImg = null;
    target.mQRMoreImg = null;

    // Each listener is removed before its reference is dropped, which breaks the
    // view-to-listener-to-fragment link captured in the constructor. The constructor sets every
    // one of these view fields, so none of them is null on a first call.
    viewMinePhoto.setOnClickListener(null);
    viewMinePhoto = null;
    viewMimeName.setOnClickListener(null);
    viewMimeName = null;
    viewPersonQRcode.setOnClickListener(null);
    viewPersonQRcode = null;
    viewIntegralActivityImg.setOnClickListener(null);
    viewIntegralActivityImg = null;
    viewTitleTv.setOnClickListener(null);
    viewTitleTv = null;
    viewTitleImage.setOnClickListener(null);
    viewTitleImage = null;
    viewTitlePersonQRcode.setOnClickListener(null);
    viewTitlePersonQRcode = null;
    viewMyMessageTop.setOnClickListener(null);
    viewMyMessageTop = null;
    viewMyNote.setOnClickListener(null);
    viewMyNote = null;
    viewMyDigest.setOnClickListener(null);
    viewMyDigest = null;
    viewMyCollect.setOnClickListener(null);
    viewMyCollect = null;
    viewMyCloudDisk.setOnClickListener(null);
    viewMyCloudDisk = null;
    viewMyDownload.setOnClickListener(null);
    viewMyDownload = null;
    viewMyNotice.setOnClickListener(null);
    viewMyNotice = null;
    viewMySetting.setOnClickListener(null);
    viewMySetting = null;
    viewIntegral.setOnClickListener(null);
    viewIntegral = null;
    viewRecommendQRCode.setOnClickListener(null);
    viewRecommendQRCode = null;
    viewMyFoot.setOnClickListener(null);
    viewMyFoot = null;
    viewMyProject.setOnClickListener(null);
    viewMyProject = null;
    viewMyTask.setOnClickListener(null);
    viewMyTask = null;
    viewMyPage.setOnClickListener(null);
    viewMyPage = null;
    viewMyHandNote.setOnClickListener(null);
    viewMyHandNote = null;
  }
}
