/*
 * Binds the views of a TeamFindEditDetailActivity layout to that activity's fields and routes
 * their clicks to the activity, then undoes all of it in unbind. The constructor looks up each
 * view by resource id inside a source view, casts it where the target field has a narrower type,
 * and stores it on the target. Clickable views get a debounced listener that forwards to one of
 * three target methods: onPhotoClicked, onInfo1Clicked or onInfo2Clicked. Each clickable view is
 * also kept in a private field here so unbind can detach its listener. Construct once, then call
 * unbind exactly once; a second unbind throws IllegalStateException.
 */
package net.drarorel.okms_hz.team.info;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class TeamFindEditDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; stays non-null from construction until unbind, and null
     * afterwards marks the bindings as already cleared.
     */
    private TeamFindEditDetailActivity target;
    /**
     * These view fields exist only so unbind can remove listeners. They are needed because unbind
     * nulls the target's fields before clearing listeners, and three clicked views (member arrow,
     * back, QR code) have no target field at all.
     */
    private View viewIvLogo;
    private View viewLlResultMore;
    private View viewTvReleaseTip;
    private View viewTvRelease;
    private View viewIvOrganizationArrow;
    private View viewIvClassificationArrow;
    private View viewIvLocationArrow;
    private View viewIvAddressArrow;
    private View viewIvWebsiteArrow;
    private View viewIvMailArrow;
    private View viewIvPhoneArrow;
    private View viewIvFaxArrow;
    private View viewLlDirectionAdd;
    private View viewIvIntroductionArrow;
    private View viewLlExpertAdd;
    private View viewLlIvheadUpload;
    private View viewLlIvphotoUpload;
    private View viewLlResultAdd;
    private View viewIvInfoNameEdit;
    private View viewTeamInfoMemberArrow;
    private View viewPersonalPageBack;
    private View viewIvQrcode;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's window can be
     * found; the content view must already be set, or the required lookups fail.
     */
    public TeamFindEditDetailActivity_ViewBinding(TeamFindEditDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Source is the root searched for every id; all lookups are required, so a layout missing any
     * id stops binding with an exception partway through.
     */
    public TeamFindEditDetailActivity_ViewBinding(TeamFindEditDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string serves only as the error message if iv_logo is absent; Butter
        // Knife's findRequiredView throws IllegalStateException in that case rather than returning
        // null.
        view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onPhotoClicked'");
        // castView checks the found view against ImageView and throws if the type does not match,
        // so the field's declared type and the layout must agree.
        target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        viewIvLogo = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
        // double tap reaches onPhotoClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // The anonymous listener captures the constructor's target parameter, so the view
            // holds a reference to the activity until unbind clears the listener.
            @Override
            public void doClick(View v) {
                target.onPhotoClicked(v);
            }
        });
        // Plain findRequiredView with no cast, because bgLogoTip and tvLogoTip are declared as
        // bare View on the target.
        target.bgLogoTip = Utils.findRequiredView(source, R.id.bg_logo_tip, "field 'bgLogoTip'");
        target.tvLogoTip = Utils.findRequiredView(source, R.id.tv_logo_tip, "field 'tvLogoTip'");
        // findRequiredViewAsType finds and casts in one call; it is used for fields that get no
        // listener, so no local view reference is kept.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCreatetime = Utils.findRequiredViewAsType(source, R.id.tv_createtime, "field 'tvCreatetime'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
        target.tvSubjectClassification = Utils.findRequiredViewAsType(source, R.id.tv_subject_classification, "field 'tvSubjectClassification'", TextView.class);
        // Field names and ids differ here (team_info_owner_text feeds tvOwner), so binding depends
        // on the id, not on the field name.
        target.tvOwner = Utils.findRequiredViewAsType(source, R.id.team_info_owner_text, "field 'tvOwner'", TextView.class);
        target.ivOwner = Utils.findRequiredViewAsType(source, R.id.team_info_owner_img, "field 'ivOwner'", ImageView.class);
        target.tvMemberNum = Utils.findRequiredViewAsType(source, R.id.team_info_member_text, "field 'tvMemberNum'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'tvWebsite'", TextView.class);
        target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvFax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'tvFax'", TextView.class);
        target.tvAddExpertTip = Utils.findRequiredViewAsType(source, R.id.tv_add_expert_tip, "field 'tvAddExpertTip'", TextView.class);
        target.rlExpert = Utils.findRequiredView(source, R.id.rl_expert, "field 'rlExpert'");
        // The cast type is ListView, whatever the rv prefix suggests; the layout's rv_expert must
        // be a ListView or the cast throws.
        target.rvExpert = Utils.findRequiredViewAsType(source, R.id.rv_expert, "field 'rvExpert'", ListView.class);
        target.expertMore = Utils.findRequiredView(source, R.id.ll_expert_more, "field 'expertMore'");
        target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rvResult'", RecyclerView.class);
        // resultMore is a bare View, so the found view is assigned directly without castView.
        view = Utils.findRequiredView(source, R.id.ll_result_more, "field 'resultMore' and method 'onInfo2Clicked'");
        target.resultMore = view;
        viewLlResultMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo2Clicked(v);
            }
        });
        target.rlResult = Utils.findRequiredView(source, R.id.rl_result, "field 'rlResult'");
        target.tvAddResultTip = Utils.findRequiredViewAsType(source, R.id.tv_add_result_tip, "field 'tvAddResultTip'", TextView.class);
        // tvReleaseTip, tvRelease, resultMore, expertAdd and resultAddView all call
        // onInfo2Clicked, so that method has to tell them apart by the id of the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_release_tip, "field 'tvReleaseTip' and method 'onInfo2Clicked'");
        target.tvReleaseTip = Utils.castView(view, R.id.tv_release_tip, "field 'tvReleaseTip'", TextView.class);
        viewTvReleaseTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo2Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onInfo2Clicked'");
        // tvRelease is cast to the app's CustomTextView, so the layout must declare that exact
        // widget class or a subclass.
        target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", CustomTextView.class);
        viewTvRelease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo2Clicked(v);
            }
        });
        target.ivForground = Utils.findRequiredViewAsType(source, R.id.iv_forground, "field 'ivForground'", ImageView.class);
        target.tvForgroundTip = Utils.findRequiredView(source, R.id.tv_add_forground_tip, "field 'tvForgroundTip'");
        target.rlForground = Utils.findRequiredView(source, R.id.rl_forground, "field 'rlForground'");
        target.tvAddPhotoTip = Utils.findRequiredView(source, R.id.tv_add_photo_tip, "field 'tvAddPhotoTip'");
        target.rlPhoto = Utils.findRequiredView(source, R.id.rl_photo, "field 'rlPhoto'");
        target.grPhoto = Utils.findRequiredViewAsType(source, R.id.gr_photo, "field 'grPhoto'", RecyclerView.class);
        // This arrow starts the onInfo1Clicked group: organization, classification, location,
        // address, website, mail, phone, fax, direction, introduction, name edit and member arrow
        // all share that handler.
        view = Utils.findRequiredView(source, R.id.iv_organization_arrow, "field 'organizationArrow' and method 'onInfo1Clicked'");
        target.organizationArrow = view;
        viewIvOrganizationArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_classification_arrow, "field 'classificationArrow' and method 'onInfo1Clicked'");
        target.classificationArrow = view;
        viewIvClassificationArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        // ownerArrow is bound without a listener, unlike the neighbouring arrows, so tapping it
        // does nothing through this binding.
        target.ownerArrow = Utils.findRequiredView(source, R.id.team_info_owner_arrow, "field 'ownerArrow'");
        view = Utils.findRequiredView(source, R.id.iv_location_arrow, "field 'locationArrow' and method 'onInfo1Clicked'");
        target.locationArrow = view;
        viewIvLocationArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_address_arrow, "field 'addressArrow' and method 'onInfo1Clicked'");
        target.addressArrow = view;
        viewIvAddressArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_website_arrow, "field 'websiteArrow' and method 'onInfo1Clicked'");
        target.websiteArrow = view;
        viewIvWebsiteArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mail_arrow, "field 'mailArrow' and method 'onInfo1Clicked'");
        target.mailArrow = view;
        viewIvMailArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_phone_arrow, "field 'phoneArrow' and method 'onInfo1Clicked'");
        target.phoneArrow = view;
        viewIvPhoneArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fax_arrow, "field 'faxArrow' and method 'onInfo1Clicked'");
        target.faxArrow = view;
        viewIvFaxArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        // The ll_direction_add container is stored in a field called directionAddArrow and joins
        // the onInfo1Clicked group.
        view = Utils.findRequiredView(source, R.id.ll_direction_add, "field 'directionAddArrow' and method 'onInfo1Clicked'");
        target.directionAddArrow = view;
        viewLlDirectionAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_introduction_arrow, "field 'introductionArrow' and method 'onInfo1Clicked'");
        target.introductionArrow = view;
        viewIvIntroductionArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        // Expert add goes to onInfo2Clicked with the result and release views, not to the
        // onInfo1Clicked group of the arrows above it.
        view = Utils.findRequiredView(source, R.id.ll_expert_add, "field 'expertAdd' and method 'onInfo2Clicked'");
        target.expertAdd = view;
        viewLlExpertAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo2Clicked(v);
            }
        });
        target.tvHeadTip = Utils.findRequiredView(source, R.id.tv_head_tip, "field 'tvHeadTip'");
        // onPhotoClicked is shared by the logo, head upload, photo upload, back button and QR code
        // views, so it too must switch on the clicked view's id.
        view = Utils.findRequiredView(source, R.id.ll_ivhead_upload, "field 'headUploadView' and method 'onPhotoClicked'");
        target.headUploadView = view;
        viewLlIvheadUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoClicked(v);
            }
        });
        target.tvPicTip = Utils.findRequiredView(source, R.id.tv_pic_tip, "field 'tvPicTip'");
        view = Utils.findRequiredView(source, R.id.ll_ivphoto_upload, "field 'photoUploadView' and method 'onPhotoClicked'");
        target.photoUploadView = view;
        viewLlIvphotoUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_result_add, "field 'resultAddView' and method 'onInfo2Clicked'");
        target.resultAddView = view;
        viewLlResultAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo2Clicked(v);
            }
        });
        // publishView is bound for visibility or layout use only; no click handler is attached to
        // ll_publish.
        target.publishView = Utils.findRequiredView(source, R.id.ll_publish, "field 'publishView'");
        target.flexboxDirection = Utils.findRequiredViewAsType(source, R.id.flexbox_direction_label, "field 'flexboxDirection'", FlexboxLayout.class);
        target.tvIntroductionSimple = Utils.findRequiredViewAsType(source, R.id.tv_introduction_simple, "field 'tvIntroductionSimple'", TextView.class);
        target.tvIntroductionAll = Utils.findRequiredViewAsType(source, R.id.tv_introduction_all, "field 'tvIntroductionAll'", TextView.class);
        // The show-all and hide-all introduction containers are bound without listeners; any
        // toggling between tvIntroductionSimple and tvIntroductionAll has to be wired elsewhere.
        target.llShowallIntroduction = Utils.findRequiredView(source, R.id.ll_showall_introduction, "field 'llShowallIntroduction'");
        target.llHideallIntroduction = Utils.findRequiredView(source, R.id.ll_hideall_introduction, "field 'llHideallIntroduction'");
        view = Utils.findRequiredView(source, R.id.iv_info_name_edit, "field 'ivInfoNameEdit' and method 'onInfo1Clicked'");
        target.ivInfoNameEdit = view;
        viewIvInfoNameEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        // The checkbox id is check_argee as spelled in the resources; it must match the layout
        // exactly or the lookup throws.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_argee, "field 'mCheckBox'", CheckBox.class);
        // This view has no target field; the description names only the method, and
        // viewTeamInfoMemberArrow is the only reference kept.
        view = Utils.findRequiredView(source, R.id.team_info_member_arrow, "method 'onInfo1Clicked'");
        viewTeamInfoMemberArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo1Clicked(v);
            }
        });
        // The back control on personal_page_back is routed to onPhotoClicked rather than to a
        // separate handler.
        view = Utils.findRequiredView(source, R.id.personal_page_back, "method 'onPhotoClicked'");
        viewPersonalPageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoClicked(v);
            }
        });
        // QR code view, like the two before it, is bound purely for its click and reaches
        // onPhotoClicked.
        view = Utils.findRequiredView(source, R.id.iv_qrcode, "method 'onPhotoClicked'");
        viewIvQrcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the field into a local and nulls the field before anything else, so a second call
        // sees null and throws immediately instead of touching already-cleared views.
        TeamFindEditDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field means the activity no longer holds its views after unbinding;
        // any later use of these fields in the activity will hit a NullPointerException.
        target.ivLogo = null;
        target.bgLogoTip = null;
        target.tvLogoTip = null;
        target.tvName = null;
        target.tvCreatetime = null;
        target.tvCode = null;
        target.tvOrganization = null;
        target.tvSubjectClassification = null;
        target.tvOwner = null;
        target.ivOwner = null;
        target.tvMemberNum = null;
        target.tvLocation = null;
        target.tvAddress = null;
        target.tvWebsite = null;
        target.tvMail = null;
        target.tvPhone = null;
        target.tvFax = null;
        target.tvAddExpertTip = null;
        target.rlExpert = null;
        target.rvExpert = null;
        target.expertMore = null;
        target.rvResult = null;
        target.resultMore = null;
        target.rlResult = null;
        target.tvAddResultTip = null;
        target.tvReleaseTip = null;
        target.tvRelease = null;
        target.ivForground = null;
        target.tvForgroundTip = null;
        target.rlForground = null;
        target.tvAddPhotoTip = null;
        target.rlPhoto = null;
        target.grPhoto = null;
        target.organizationArrow = null;
        target.classificationArrow = null;
        target.ownerArrow = null;
        target.locationArrow = null;
        target.addressArrow = null;
        target.websiteArrow = null;
        target.mailArrow = null;
        target.phoneArrow = null;
        target.faxArrow = null;
        target.directionAddArrow = null;
        target.introductionArrow = null;
        target.expertAdd = null;
        target.tvHeadTip = null;
        target.headUploadView = null;
        target.tvPicTip = null;
        target.photoUploadView = null;
        target.resultAddView = null;
        target.publishView = null;
        target.flexboxDirection = null;
        target.tvIntroductionSimple = null;
        target.tvIntroductionAll = null;
        target.llShowallIntroduction = null;
        target.llHideallIntroduction = null;
        target.ivInfoNameEdit = null;
        target.mCheckBox = null;

        // Removing each listener breaks the view-to-activity link created by the anonymous
        // listeners, which capture target; without it, views kept alive elsewhere would keep the
        // activity reachable.
        viewIvLogo.setOnClickListener(null);
        viewIvLogo = null;
        viewLlResultMore.setOnClickListener(null);
        viewLlResultMore = null;
        viewTvReleaseTip.setOnClickListener(null);
        viewTvReleaseTip = null;
        viewTvRelease.setOnClickListener(null);
        viewTvRelease = null;
        viewIvOrganizationArrow.setOnClickListener(null);
        viewIvOrganizationArrow = null;
        viewIvClassificationArrow.setOnClickListener(null);
        viewIvClassificationArrow = null;
        viewIvLocationArrow.setOnClickListener(null);
        viewIvLocationArrow = null;
        viewIvAddressArrow.setOnClickListener(null);
        viewIvAddressArrow = null;
        viewIvWebsiteArrow.setOnClickListener(null);
        viewIvWebsiteArrow = null;
        viewIvMailArrow.setOnClickListener(null);
        viewIvMailArrow = null;
        viewIvPhoneArrow.setOnClickListener(null);
        viewIvPhoneArrow = null;
        viewIvFaxArrow.setOnClickListener(null);
        viewIvFaxArrow = null;
        viewLlDirectionAdd.setOnClickListener(null);
        viewLlDirectionAdd = null;
        viewIvIntroductionArrow.setOnClickListener(null);
        viewIvIntroductionArrow = null;
        viewLlExpertAdd.setOnClickListener(null);
        viewLlExpertAdd = null;
        viewLlIvheadUpload.setOnClickListener(null);
        viewLlIvheadUpload = null;
        viewLlIvphotoUpload.setOnClickListener(null);
        viewLlIvphotoUpload = null;
        viewLlResultAdd.setOnClickListener(null);
        viewLlResultAdd = null;
        viewIvInfoNameEdit.setOnClickListener(null);
        viewIvInfoNameEdit = null;
        // These last three views exist only in this object, so clearing their listeners here is
        // the only place they are released.
        viewTeamInfoMemberArrow.setOnClickListener(null);
        viewTeamInfoMemberArrow = null;
        viewPersonalPageBack.setOnClickListener(null);
        viewPersonalPageBack = null;
        viewIvQrcode.setOnClickListener(null);
        viewIvQrcode = null;
    }
}
