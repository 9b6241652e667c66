/*
 * Renders a shareable invite card as a FrameLayout whose children (background template, material
 * photo, mask, watermark, date, greeting with quote, QR code, avatar and nickname) are placed
 * absolutely from coordinates given in a fixed standard canvas. setData turns the server template
 * bean into a TemplateItemAttr holding visibility flags and standard coordinates, loads images and
 * text into the children, then requests layout. onMeasure fits the view to the standard aspect
 * ratio, scales each standard coordinate by width over standardWidth and writes the pixel results
 * back into that same TemplateItemAttr, which onLayout then reads to place each visible child.
 * Until setData has run, both layout passes stop after the default FrameLayout behavior.
 */
package com.mitanor.qiye.view.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ColorUtils;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.ZingUtils;
import com.mitanor.shukehttp.bean.SharingImageExpressionVOsBean;
import com.mitanor.shukehttp.bean.SharingImageMaterialVOsBean;
import com.mitanor.shukehttp.bean.SharingImageTemplateVOsBean;

/**
 * 邀请页面 item
 */
public class InviteTemplateItemView extends FrameLayout {
    /**
     * Reference canvas size in which all template coordinates are expressed; setData replaces each
     * one with the bean's mask width or height when that value is positive, otherwise the previous
     * value, initially 900 by 1224, remains.
     */
    public int standardWidth = DEFAULT_STANDARD_WIDTH;
    public int standardHeight = DEFAULT_STANDARD_HEIGHT;
    /**
     * Gap above the quote, in units of a 300-pixel-wide reference; onMeasure converts it with
     * width * 10 / 300, so a 600 px wide card gets 20 px of top padding on the quote.
     */
    private static final int DEFAULT_EXPRESSION_QUOTE_SPLITE_TOP = 10;
    private static final int DEFAULT_EXPRESSION_QUOTE_FONT_SIZE = 12;
    public static final int DEFAULT_EXPRESSION_QUOTE_TOP = 10;

    public static final int DEFAULT_STANDARD_WIDTH = 900;
    public static final int DEFAULT_STANDARD_HEIGHT = 1224;
    private ImageView imgTemplate;
    private ImageView imgMask;
    private ImageView imgMaterial;
    private ImageView imgWatermark;
    private TextView tvGreet;
    private TextView tvNickname;
    private ImageView imgQRCode;
    private ImageView imgHeaderIcon;
    private InviteTemplateItemDateTimeView tvDateTime;
    private LinearLayout llEditLayout;
    private LinearLayout quoteLayout;
    private TextView tvQuote;

    /**
     * Holds both the standard coordinates copied in setData and the pixel values onMeasure derives
     * from them; it stays null until setData runs, which makes onMeasure and onLayout skip all
     * custom placement.
     */
    private TemplateItemAttr templateItemAttr;
    public InviteTemplateItemView(Context context) {
        super(context);
        init(context, null);
    }

    public InviteTemplateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InviteTemplateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout first places every child by its usual rules; the calls below then overwrite
        // the position only of children flagged visible, so hidden ones keep the default
        // placement.
        super.onLayout(changed, l, t, r, b);
        if (templateItemAttr == null) return;
        // The background starts at the origin and uses its measured size, which onMeasure set to
        // exactly the whole card.
        if (imgTemplate != null&&templateItemAttr!=null&&templateItemAttr.isTemplateVisible) imgTemplate.layout(0, 0, imgTemplate.getMeasuredWidth(), imgTemplate.getMeasuredHeight());
        if(imgMaterial!=null){
            if(templateItemAttr!=null&&templateItemAttr.isMaterialVisible){
                imgMaterial.layout(templateItemAttr.materialLeft, templateItemAttr.materialTop, templateItemAttr.materialLeft + imgMaterial.getMeasuredWidth(), templateItemAttr.materialTop + imgMaterial.getMeasuredHeight());
            }
        }
        if(imgMask!=null){
            if(templateItemAttr!=null&&templateItemAttr.isMaskVisible){
                imgMask.layout(0,0,imgMask.getMeasuredWidth(),imgMask.getMeasuredHeight());
            }
        }
        if(tvDateTime!=null){
            if(templateItemAttr!=null&&templateItemAttr.isDataTimelVisible){
                tvDateTime.layout(templateItemAttr.dateTimeLeft, templateItemAttr.dateTimeTop, templateItemAttr.dateTimeLeft + tvDateTime.getMeasuredWidth(), templateItemAttr.dateTimeTop + tvDateTime.getMeasuredHeight());
            }
        }
        if(imgWatermark!=null){
            if(templateItemAttr!=null&&templateItemAttr.isWatermarkVisible){
                imgWatermark.layout(templateItemAttr.watermarkX, templateItemAttr.watermarkY, templateItemAttr.watermarkX + imgWatermark.getMeasuredWidth(), templateItemAttr.watermarkY + imgWatermark.getMeasuredHeight());
            }
        }
        if(tvGreet!=null){
            if(templateItemAttr!=null&&templateItemAttr.isGreetVisible){
                tvGreet.layout(templateItemAttr.greetLeft, templateItemAttr.greetTop, templateItemAttr.greetLeft + tvGreet.getMeasuredWidth(), templateItemAttr.greetTop + tvGreet.getMeasuredHeight());

                // The quote block sits directly below the greeting and shares its left edge, so
                // its top moves with however many lines the greeting wraps to; quoteLayout has no
                // null check here, so the inflated layout must contain it whenever tvGreet exists.
                quoteLayout.layout(templateItemAttr.greetLeft,templateItemAttr.greetTop + tvGreet.getMeasuredHeight(),templateItemAttr.greetLeft + quoteLayout.getMeasuredWidth(),templateItemAttr.greetTop + tvGreet.getMeasuredHeight()+ quoteLayout.getMeasuredHeight());
            }
        }
        if(imgQRCode!=null){
            if(templateItemAttr!=null&&templateItemAttr.isQRCodeVisible){
                imgQRCode.layout(templateItemAttr.qRCodeX, templateItemAttr.qRCodeY, templateItemAttr.qRCodeX + imgQRCode.getMeasuredWidth(), templateItemAttr.qRCodeY + imgQRCode.getMeasuredHeight());
            }
        }
        if(imgHeaderIcon!=null){
            if(templateItemAttr!=null&&templateItemAttr.isHeaderIconVisible){
                imgHeaderIcon.layout(templateItemAttr.headerIconX, templateItemAttr.headerIconY, templateItemAttr.headerIconX + imgHeaderIcon.getMeasuredWidth(), templateItemAttr.headerIconY + imgHeaderIcon.getMeasuredHeight());
            }
        }
        if(tvNickname!=null){
            if(templateItemAttr!=null&&templateItemAttr.isNicknameVisible){
                tvNickname.layout(templateItemAttr.nicknameLeft, templateItemAttr.nicknameTop, templateItemAttr.nicknameLeft + tvNickname.getMeasuredWidth(), templateItemAttr.nicknameTop + tvNickname.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is first measured against the parent specs, which gives hidden children a
        // size; visible children are measured again below with exact sizes that replace these
        // results.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++){
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
        // Only the sizes of the specs are used; their modes are ignored when fitting the card.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float standardWScale = (float) standardWidth / standardHeight;
        // Fits the card to the standard aspect ratio inside the offered box. With the 900x1224
        // default, an offered 600x1000 gives newHeight 1224*600/900 = 816, which fits, so the card
        // is 600x816; an offered 900x1000 gives newHeight 1224, too tall, so width becomes
        // (int)(1000*0.7353) = 735 and height stays 1000.
        if (standardWScale != width / (float) height) {

            // Multiplies before dividing so the integer division loses as little precision as
            // possible.
            int newHeight = standardHeight * width / standardWidth;
            if (newHeight <= height) height = newHeight;
            else width = (int) (height * standardWScale);
        }
        setMeasuredDimension(width, height);
        if (templateItemAttr == null) return;
        // Every standard coordinate below is multiplied by this width ratio: a 600 px card against
        // a 900 standard gives 0.667, which turns a standard top of 150 into 100 px.
        float scaleTemplate = scaleTemplate(width, standardWidth);

        if(imgTemplate!=null&&templateItemAttr!=null&&templateItemAttr.isTemplateVisible){
            imgTemplate.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            imgTemplate.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if(imgMaterial!=null){
            if(templateItemAttr!=null&&templateItemAttr.isMaterialVisible){
                templateItemAttr.materialTop = (int) (templateItemAttr.materialStandardTop * scaleTemplate);
                templateItemAttr.materialLeft = (int) (templateItemAttr.materialStandardLeft * scaleTemplate);
                templateItemAttr.materialRight = (int) (templateItemAttr.materialStandardRight * scaleTemplate);

                // The material width is whatever remains between the scaled left and right
                // paddings, so it always spans the card minus its margins rather than using a
                // standard width.
                templateItemAttr.materialWidth = width - templateItemAttr.materialLeft - templateItemAttr.materialRight;
                templateItemAttr.materialHeight = (int) (templateItemAttr.materialStandardHeight * scaleTemplate);

                imgMaterial.measure(MeasureSpec.makeMeasureSpec(templateItemAttr.materialWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(templateItemAttr.materialHeight, MeasureSpec.EXACTLY));
                imgMaterial.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
        }
        if(imgMask!=null){
            if(templateItemAttr!=null&&templateItemAttr.isMaskVisible){
                imgMask.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                imgMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        if(tvDateTime!=null){
            if(templateItemAttr!=null&&templateItemAttr.isDataTimelVisible){
                // Date offsets use an integer scale of width / 300 instead of scaleTemplate, so
                // every width from 900 to 1199 gives 3 and the default offsets 25 and 27 become 75
                // and 81 px; the date view gets the card width to size itself.
                int scale = width / 300;
                templateItemAttr.dateTimeTop = templateItemAttr.dateTimeStandardTop * scale;
                templateItemAttr.dateTimeLeft = templateItemAttr.dateTimeStandardLeft * scale;
                tvDateTime.notifyUpdate(width);
            }
        }

        if(imgWatermark!=null){
            if(templateItemAttr!=null&&templateItemAttr.isWatermarkVisible){
                templateItemAttr.watermarkX = (int) (templateItemAttr.watermarkStandardX * scaleTemplate);
                templateItemAttr.watermarkY = (int) (templateItemAttr.watermarkStandardY * scaleTemplate);
                templateItemAttr.watermarkHeight = (int) (templateItemAttr.watermarkStandardHeight * scaleTemplate);
                templateItemAttr.watermarkWidth = (int) (templateItemAttr.watermarkStandardWidth * scaleTemplate);
                imgWatermark.measure(MeasureSpec.makeMeasureSpec(templateItemAttr.watermarkWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(templateItemAttr.watermarkHeight, MeasureSpec.EXACTLY));
                imgWatermark.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        if(tvGreet!=null){
            if(templateItemAttr!=null&&templateItemAttr.isGreetVisible){
                // The scaled size is in pixels and is applied with COMPLEX_UNIT_PX, so no density
                // conversion is added on top of the scaling.
                templateItemAttr.greetFontSize = templateItemAttr.greetStandardFontSize * scaleTemplate;
                tvGreet.setTextSize(TypedValue.COMPLEX_UNIT_PX,templateItemAttr.greetFontSize);
                templateItemAttr.greetTop = (int) (templateItemAttr.greetStandardTop * scaleTemplate);
                templateItemAttr.greetLeft = (int) (templateItemAttr.greetStandardLeft * scaleTemplate);
                templateItemAttr.greetRight = (int) (templateItemAttr.greetStandardRight * scaleTemplate);
                templateItemAttr.greetWidth = width - templateItemAttr.greetLeft - templateItemAttr.greetRight;
                // greetHeight is the space from the greeting's top to the card's bottom; measuring
                // with AT_MOST lets the text take only the lines it needs, and the quote gets what
                // is left of that height.
                templateItemAttr.greetHeight = height - templateItemAttr.greetTop;
                tvGreet.measure(MeasureSpec.makeMeasureSpec(templateItemAttr.greetWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(templateItemAttr.greetHeight, MeasureSpec.AT_MOST));

                //格言上间距10px
                int quoteSpliteTop = width * DEFAULT_EXPRESSION_QUOTE_SPLITE_TOP / 300;
                // The quote reuses the greeting's font size; only its top padding is replaced, and
                // the other paddings keep their values from the layout.
                tvQuote.setTextSize(TypedValue.COMPLEX_UNIT_PX,templateItemAttr.greetFontSize);
                tvQuote.setPadding(tvQuote.getPaddingLeft(),quoteSpliteTop,tvQuote.getPaddingRight(),tvQuote.getPaddingBottom());
                // The quote's height limit is the greeting area minus the greeting's measured
                // height, e.g. 500 px available and a 120 px greeting leave at most 380 px.
                quoteLayout.measure(MeasureSpec.makeMeasureSpec(templateItemAttr.greetWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(templateItemAttr.greetHeight - tvGreet.getMeasuredHeight(), MeasureSpec.AT_MOST));

            }
        }
        if(imgQRCode!=null){
            if(templateItemAttr!=null&&templateItemAttr.isQRCodeVisible){
                templateItemAttr.qRCodeX = (int) (templateItemAttr.qRCodeStandardX * scaleTemplate);
                templateItemAttr.qRCodeY = (int) (templateItemAttr.qRCodeStandardY * scaleTemplate);
                templateItemAttr.qRCodeWidth = (int) (templateItemAttr.qRCodeStandardWidth * scaleTemplate);
                templateItemAttr.qRCodeHeight = (int) (templateItemAttr.qRCodeStandardHeight * scaleTemplate);
                // The QR view gets its scaled standard size; the bitmap that setData sets as its
                // background stretches to these bounds.
                imgQRCode.measure(MeasureSpec.makeMeasureSpec(templateItemAttr.qRCodeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(templateItemAttr.qRCodeHeight, MeasureSpec.EXACTLY));
            }
        }
        if(imgHeaderIcon!=null){
            if(templateItemAttr!=null&&templateItemAttr.isHeaderIconVisible){
                templateItemAttr.headerIconX = (int) (templateItemAttr.headerIconStandardX * scaleTemplate);
                templateItemAttr.headerIconY = (int) (templateItemAttr.headerIconStandardY * scaleTemplate);
                templateItemAttr.headerIconWidth = (int) (templateItemAttr.headerIconStandardWidth * scaleTemplate);
                templateItemAttr.headerIconHeight = (int) (templateItemAttr.headerIconStandardHeight * scaleTemplate);
                imgHeaderIcon.measure(MeasureSpec.makeMeasureSpec(templateItemAttr.headerIconWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(templateItemAttr.headerIconHeight, MeasureSpec.EXACTLY));
            }
        }
        if(tvNickname!=null){
            if(templateItemAttr!=null&&templateItemAttr.isNicknameVisible){
                templateItemAttr.nicknameFontSize = templateItemAttr.nicknameStandardFontSize * scaleTemplate;
                tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX,templateItemAttr.nicknameFontSize);
                templateItemAttr.nicknameTop = (int) (templateItemAttr.nicknameStandardTop * scaleTemplate);
                templateItemAttr.nicknameLeft = (int) (templateItemAttr.nicknameStandardLeft * scaleTemplate);
                templateItemAttr.nicknameRight = (int) (templateItemAttr.nicknameStandardRight * scaleTemplate);
                // The nickname is sized like the greeting: full width between the scaled paddings,
                // and at most the height from its top to the card bottom.
                templateItemAttr.nicknameWidth = width - templateItemAttr.nicknameLeft - templateItemAttr.nicknameRight;
                templateItemAttr.nicknameHeight = height - templateItemAttr.nicknameTop;
                tvNickname.measure(MeasureSpec.makeMeasureSpec(templateItemAttr.nicknameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(templateItemAttr.nicknameHeight, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup returns null when the inflated XML lacks that id; the layout passes check
        // most of these views, but setData, setGreetData and the quote handling use llEditLayout,
        // tvGreet, tvQuote, quoteLayout and others directly, so the XML must provide them.
        imgTemplate = (ImageView)findViewById(R.id.img_template);
        imgMask = (ImageView)findViewById(R.id.img_mask);
        imgMaterial = (ImageView)findViewById(R.id.img_material);
        imgWatermark = (ImageView)findViewById(R.id.img_watermark);
        imgQRCode = (ImageView)findViewById(R.id.img_qrcode);
        imgHeaderIcon = (ImageView)findViewById(R.id.img_header_icon);
        tvGreet = (TextView) findViewById(R.id.tv_greet);
        tvNickname = (TextView)findViewById(R.id.tv_nickname);
        tvDateTime = (InviteTemplateItemDateTimeView) findViewById(R.id.tv_date_time);
        quoteLayout = (LinearLayout) findViewById(R.id.quote_layout);
        tvQuote = (TextView) findViewById(R.id.tv_quote);

        llEditLayout = (LinearLayout) findViewById(R.id.ll_edit_layout);
    }


    /**
     * isTemplateMode is read by convertTemplateAttr, so setData must store it before running the
     * conversion.
     */
    private boolean isTemplateMode;
    private boolean isEditMode;
    /**
     * Overload that takes the material embedded in the template bean; a null bean is ignored and
     * leaves the current content as it is.
     */
    public void setData(SharingImageTemplateVOsBean templateVOsBean, boolean isTemplateMode,boolean isEditMode){
        if(templateVOsBean == null) return;
        setData(templateVOsBean,templateVOsBean.getSharingImageMaterialVOsBean(),isTemplateMode,isEditMode);
    }
    public void setData(SharingImageTemplateVOsBean templateVOsBean, SharingImageMaterialVOsBean materialBean, boolean isTemplateMode,boolean isEditMode){

        if(templateVOsBean == null) return;
        // Edit controls are shown only when edit mode is requested, the template's editable flag
        // is 1, and it enables at least the material or the expression; every other combination
        // hides them.
        if(isEditMode){
            if(templateVOsBean.getIsEditable() == 1){
                if(templateVOsBean.getMaterialEnable()==1||templateVOsBean.getExpressionEnable()==1)
                    llEditLayout.setVisibility(VISIBLE);
                else {
                    llEditLayout.setVisibility(GONE);
                }
            }
            else{
                llEditLayout.setVisibility(GONE);
            }
        }
        else{
            llEditLayout.setVisibility(GONE);
        }

        // A mask size of zero or less keeps the current standard size, so a previous template's
        // size can carry over to this one.
        if(templateVOsBean.getMaskWidth()>0) standardWidth = templateVOsBean.getMaskWidth();
        if(templateVOsBean.getMaskHeight()>0) standardHeight = templateVOsBean.getMaskHeight();
        // Must be set before convertTemplateAttr, which chooses the visible elements from it.
        this.isTemplateMode = isTemplateMode;
        // Replaces the whole attribute set, so flags from a previous template never carry over;
        // the pixel values stay zero until the onMeasure that the final requestLayout triggers.
        templateItemAttr = convertTemplateAttr(templateVOsBean);
        //背景
        if(templateItemAttr.isTemplateVisible) ImageUtils.loadImage(imgTemplate, templateVOsBean.getTemplateImageUrl(), new ImageOptions(R.mipmap.image_home_booklist_item_bg,R.mipmap.image_home_booklist_item_bg));
        //素材
        if(templateItemAttr.isMaterialVisible) setMaterialData(materialBean);
        //遮罩
        if(templateItemAttr.isMaskVisible) ImageUtils.loadImage(imgMask, templateVOsBean.getMaskImageUrl(), new ImageOptions(R.mipmap.image_home_booklist_item_bg,R.mipmap.image_home_booklist_item_bg));
        //生成时间
        if(templateItemAttr.isDataTimelVisible){
            String[] dateTime = ImageUtils.getDateTime();
            // The date is set only when the helper returns exactly three parts; otherwise the date
            // view keeps whatever it showed before.
            if(dateTime != null&&dateTime.length == 3) tvDateTime.setDateTime(dateTime[0], dateTime[1], dateTime[2]);
        }
        //水印
        if(templateItemAttr.isWatermarkVisible)ImageUtils.loadImage(imgWatermark, templateVOsBean.getWartermaskImageUrl(), new ImageOptions(R.mipmap.image_home_booklist_item_bg,R.mipmap.image_home_booklist_item_bg));
        //祝福语
        if(templateItemAttr.isGreetVisible) {
            setGreetData(templateVOsBean.getSharingImageExpressionVOsBean());
            // Greeting and quote share one alignment and one text color; white is passed as the
            // fallback when the bean's color string is not usable.
            int greetGravity = ImageUtils.parseAlign(templateVOsBean.getExpressionAlign());
            tvGreet.setGravity(greetGravity);
            tvQuote.setGravity(greetGravity);
            int greetTextColor = ColorUtils.parseColor(templateVOsBean.getExpressionWordColor(), Color.WHITE);
            tvGreet.setTextColor(greetTextColor);
            tvQuote.setTextColor(greetTextColor);
        }
        //二维码
        if (templateItemAttr.isQRCodeVisible) {
            String content = templateVOsBean.getQrcodeUrl();
            // An empty URL is replaced by two spaces, so the QR helper always receives non-empty
            // content.
            if(TextUtils.isEmpty(content)) content="  ";
            BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.sk_qr_logo);
            // The bitmap is generated at the bean's standard QR size, not the scaled size; because
            // it is set as the background, it stretches to whatever size onMeasure gives the view.
            int width =templateVOsBean.getQrcodeWidth();
            int height = templateVOsBean.getQrcodeHeight();
            Bitmap qrBitmap = ZingUtils.INSTANCE.createQRBitmap(content, width, height, null,0);
            imgQRCode.setBackground(new BitmapDrawable(getResources(), qrBitmap));
            imgQRCode.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        //用户头像
        if(templateItemAttr.isHeaderIconVisible) {
            // Avatar and nickname come from preferences under the keys customerAvatar and
            // customerName, not from the bean; the avatar loads cropped to a circle with a default
            // user image as fallback.
            String customerAvatarUrl = PrefUtils.getString("customerAvatar");
            ImageUtils.loadImageCircle(imgHeaderIcon, customerAvatarUrl, new ImageOptions(0, R.mipmap.brivario_ui_user_default));
        }
        //用户昵称
        if(templateItemAttr.isNicknameVisible) {
            String customerName = PrefUtils.getString("customerName");
            tvNickname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNickname.setText("我是" + customerName);
            int align = ImageUtils.parseAlign(templateVOsBean.getCustomerNameAlign());
            tvNickname.setGravity(align);
            // The nickname color falls back to opaque dark gray 0xFF333333 when the bean's value
            // is not usable.
            tvNickname.setTextColor(ColorUtils.parseColor(templateVOsBean.getCustomerNameColor(), 0xFF333333));
        }
        // Triggers onMeasure and onLayout, which turn the new standard coordinates into pixel
        // positions.
        requestLayout();
    }

    /**
     * Loads only when the material has a non-empty image URL; otherwise imgMaterial keeps whatever
     * it showed before.
     */
    public void setMaterialData(SharingImageMaterialVOsBean materialBean) {
        if(materialBean!=null&&!TextUtils.isEmpty(materialBean.getMaterialImage())){
            ImageUtils.loadImage(imgMaterial, materialBean.getMaterialImage(), new ImageOptions(R.mipmap.image_home_booklist_item_bg,R.mipmap.image_home_booklist_item_bg));
        }
    }
    public void setGreetData(SharingImageExpressionVOsBean bean) {
        // A null bean or an empty title clears the greeting; the quote is prefixed with an em dash
        // and a space, or cleared when missing.
        tvGreet.setText(bean!=null&&!TextUtils.isEmpty(bean.getExpressionTitle())?bean.getExpressionTitle():"");
        if(bean!=null&&!TextUtils.isEmpty(bean.getExpressionQuote())) tvQuote.setText("— "+bean.getExpressionQuote());
        else{
            tvQuote.setText("");
        }
    }

    /**
     * Starts with every flag false, so a null bean yields a card on which no custom element is
     * placed.
     */
    private TemplateItemAttr convertTemplateAttr(SharingImageTemplateVOsBean templateVOsBean) {

        TemplateItemAttr templateItemAttr = new TemplateItemAttr();
        if(templateVOsBean==null) return templateItemAttr;
        //展示方式不同
        if(isTemplateMode){
            templateItemAttr.isMaterialVisible = false;
            templateItemAttr.isMaskVisible = false;
            templateItemAttr.isGreetVisible = false;
            templateItemAttr.isTemplateVisible =!TextUtils.isEmpty(templateVOsBean.getTemplateImageUrl());
        }
        else{
            //素材位置
            templateItemAttr.isMaterialVisible = templateVOsBean.getMaterialEnable()==1;
            //素材属性
            templateItemAttr.materialStandardTop = templateVOsBean.getMaterialY();
            templateItemAttr.materialStandardRight = templateVOsBean.getMaterialPaddingRight();
            templateItemAttr.materialStandardLeft = templateVOsBean.getMaterialPaddingLeft();
            templateItemAttr.materialStandardHeight = templateVOsBean.getMaterialHeight();

            // In normal mode the mask is considered only over a material, and the background only
            // when there is no material; with the material enabled, isTemplateVisible stays false.
            if(templateItemAttr.isMaterialVisible)
                //遮罩
                templateItemAttr.isMaskVisible = templateVOsBean.getMaskEnable()==1;
            else{
                templateItemAttr.isTemplateVisible =!TextUtils.isEmpty(templateVOsBean.getTemplateImageUrl());
            }

            //祝福语位置
            templateItemAttr.isGreetVisible = templateVOsBean.getExpressionEnable()==1;
            //祝福语属性
            templateItemAttr.greetStandardLeft = templateVOsBean.getExpressionPaddingLeft();
            templateItemAttr.greetStandardRight = templateVOsBean.getExpressionPaddingRight();
            templateItemAttr.greetStandardTop = templateVOsBean.getExpressionTop();
            // The greeting font size is parsed from the bean's value and later multiplied by
            // scaleTemplate in onMeasure.
            templateItemAttr.greetStandardFontSize = ImageUtils.parseFontSize(templateVOsBean.getExpressionFontSize());
        }


        //时间
        templateItemAttr.isDataTimelVisible = templateVOsBean.getDatetimeEnable()==1;
        templateItemAttr.isWatermarkVisible = templateVOsBean.getWartermaskEnable()==1;
        //水印属性
        templateItemAttr.watermarkStandardX = templateVOsBean.getWartermaskX();
        templateItemAttr.watermarkStandardY = templateVOsBean.getWartermaskY();
        templateItemAttr.watermarkStandardWidth = templateVOsBean.getWartermaskWidth();
        templateItemAttr.watermarkStandardHeight = templateVOsBean.getWartermaskHeight();

        templateItemAttr.isQRCodeVisible = templateVOsBean.getQrcodeEnable()==1;
        //二维码属性
        templateItemAttr.qRCodeStandardX = templateVOsBean.getQrcodeX();
        templateItemAttr.qRCodeStandardY = templateVOsBean.getQrcodeY();
        templateItemAttr.qRCodeStandardHeight = templateVOsBean.getQrcodeHeight();
        templateItemAttr.qRCodeStandardWidth = templateVOsBean.getQrcodeWidth();

        templateItemAttr.isHeaderIconVisible = templateVOsBean.getCustomerAvatarEnable()==1;
        //用户头像属性
        templateItemAttr.headerIconStandardX = templateVOsBean.getCustomerAvatarX();
        templateItemAttr.headerIconStandardY = templateVOsBean.getCustomerAvatarY();
        templateItemAttr.headerIconStandardWidth = templateVOsBean.getCustomerAvatarWidth();
        templateItemAttr.headerIconStandardHeight = templateVOsBean.getCustomerAvatarHeight();

        templateItemAttr.isNicknameVisible = templateVOsBean.getCustomerNameEnabled()==1;
        //用户昵称
        templateItemAttr.nicknameStandardLeft = templateVOsBean.getCustomerNamePaddingLeft();
        templateItemAttr.nicknameStandardRight = templateVOsBean.getCustomerNamePaddingRight();
        templateItemAttr.nicknameStandardTop = templateVOsBean.getCustomerNameTop();
        templateItemAttr.nicknameStandardFontSize = ImageUtils.parseFontSize(templateVOsBean.getCustomerNameFontSize());
        return templateItemAttr;
    }

    /**
     * Each element has Standard fields in standard-canvas units, copied from the bean by
     * convertTemplateAttr, and matching pixel fields written by onMeasure and read by onLayout;
     * the outer view reads these private fields directly.
     */
    public class TemplateItemAttr {

        private int materialTop;
        private int materialLeft;
        private int materialRight;
        private int materialHeight;
        private int materialWidth;
        private int materialStandardTop;
        private int materialStandardLeft;
        private int materialStandardRight;
        private int materialStandardWidth;
        private int materialStandardHeight;


        private int greetTop;
        private int greetLeft;
        private int greetRight;
        private int greetHeight;
        private int greetWidth;
        private int greetStandardTop;
        private int greetStandardLeft;
        private int greetStandardRight;
        private int greetStandardWidth;
        private int greetlStandardHeight;
        private float greetFontSize;
        private float greetStandardFontSize;

        private int dateTimeTop;
        private int dateTimeLeft;
        /**
         * Default date offsets in units of the 300-wide reference used in onMeasure, not in
         * standardWidth units.
         */
        private int dateTimeStandardTop = 25;
        private int dateTimeStandardLeft = 27;

        private int watermarkX;
        private int watermarkY;
        private int watermarkWidth;
        private int watermarkHeight;
        private int watermarkStandardX;
        private int watermarkStandardY;
        private int watermarkStandardWidth;
        private int watermarkStandardHeight;

        private int qRCodeX;
        private int qRCodeY;
        private int qRCodeWidth;
        private int qRCodeHeight;
        private int qRCodeStandardX;
        private int qRCodeStandardY;
        private int qRCodeStandardWidth;
        private int qRCodeStandardHeight;

        private int headerIconX;
        private int headerIconY;
        private int headerIconWidth;
        private int headerIconHeight;
        private int headerIconStandardX;
        private int headerIconStandardY;
        private int headerIconStandardWidth;
        private int headerIconStandardHeight;

        private int nicknameTop;
        private int nicknameLeft;
        private int nicknameRight;
        private int nicknameHeight;
        private int nicknameWidth;
        private int nicknameStandardTop;
        private int nicknameStandardLeft;
        private int nicknameStandardRight;
        private int nicknameStandardWidth;
        private int nicknameStandardHeight;
        private float nicknameFontSize;
        private float nicknameStandardFontSize;

        private boolean isTemplateVisible;
        private boolean isDataTimelVisible;
        private boolean isWatermarkVisible;
        private boolean isMaterialVisible;
        private boolean isMaskVisible;
        private boolean isHeaderIconVisible;
        private boolean isNicknameVisible;
        private boolean isQRCodeVisible;
        private boolean isGreetVisible;
    }

    /**
     * Float ratio of the measured width to the standard width, e.g. 600 / 900 = 0.667; onMeasure
     * multiplies every standard coordinate except the date's by it.
     */
    private float scaleTemplate(int width,int standardWidth){
        return (float)width/standardWidth;
    }
}
