/*
 * Base for tally entry screens: it holds the voucher fields being edited (date, accounts, subject,
 * payee, amount, tags, remark, picture) and binds views that subclasses pick by id to click
 * listeners or to the custom KeyBoardView. setContentView must run before any bind method, because
 * it looks up remarkView and keyBoardView, which those methods use. Picker methods pass this
 * activity and a target TextView to callback objects. A camera result (request 0) or gallery
 * result (request 1) reaches setPicture, which resolves a file path, decodes a small bitmap into
 * picBitmap and shows it in pictureView. photoUri is kept across recreation in the saved instance
 * state.
 */
package com.cyvimex.activity.tally;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.StorageUtil;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.widget.DialogBuilder;
import com.cyvimex.widget.KeyBoardListener;
import com.cyvimex.widget.KeyBoardView;
import com.cyvimex.widget.RemarkView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class AbstractTallyActivity extends BaseActivity implements KeyBoardListener
{
    /**
     * Looked up from tally_remark_view in setContentView; initSkin and subclasses read and reset
     * the remark through it.
     */
    protected com.cyvimex.widget.RemarkView remarkView;

    /**
     * Looked up in setContentView and given this activity as listener; every bindInput call needs
     * it non-null.
     */
    protected com.cyvimex.widget.KeyBoardView keyBoardView;

    protected TextView   payeeText, categoryText, accountText, subjectText, amountText, tagText, dateText;


    /**
     * Built in onCreate on top of dataManager, so it exists only after super.onCreate has run.
     */
    protected VoucherSaver    keyboardHelper;

    protected VoucherDao2       dataManager;

    /**
     * Null means no date has been chosen yet; initSkin sets it back to null.
     */
    protected Date              tradeDate;

    // 对方会员

    protected Payee             payee;

    protected Account           account, toAccount;

    // 科目
    protected Subject           subject;

    protected Double            amount;

    protected List              tagList;

    protected BizType           bizType;

    protected String            remark;

    protected String            picPath;

    /**
     * Recycled before it is replaced in setPicture and again in onDestroy.
     */
    protected Bitmap            picBitmap;

    protected int               bizTypeId;

    /**
     * When true, onKeyboardShowable(true) also hides the system soft keyboard.
     */
    protected boolean           keyboardShowable = false;

    // 照片
    private File                pictureFile;

    /**
     * Camera output target created by takePhoto inside StorageUtil's picture directory.
     */
    private File                photoFile;

    /**
     * Last chosen or captured image; written to and read from the saved state under "photoUri".
     */
    private Uri                 photoUri;

    protected TextView          budgetText, dateLayoutText, budgetTextAlt, dateLayoutTextAlt, classifyTextView;

    /**
     * Set to true by every setPicture call and never set back in this class.
     */
    private boolean pictureChanged = false;

    protected ImageView         pictureView;

    protected List              list1 = null, list2 = null, list3 = null, list4 = null;

    /**
     * The name is year, month and day, then hour (H, 00-23), minute and second with zero
     * padding, plus ".jpg".
     */
    private String formatPhotoName(Date t)
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = f.format(t) + ".jpg";
        return fileName;
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with a
     * power-of-two inSampleSize so neither side exceeds maxSize. Returns null when an IOException
     * occurs.
     */
    protected android.graphics.Bitmap decodeSampledBitmap(Uri uri, int maxSize)
    {
        InputStream in = null;
        android.graphics.Bitmap bm = null;
        try
        {
            in = this.getContentResolver().openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            // The bounds pass has used up the stream, so it is closed here and a fresh stream is
            // opened for the real decode.
            in.close();

            int scale = 1;
            // Example with a 4000x3000 image and maxSize 100: scale goes 1, 2, 4 … 64, where
            // 4000/64 = 62 and 3000/64 = 46 both fit, so a bitmap of about 62x46 is decoded.
            while ((o.outWidth / scale) > maxSize || (o.outHeight / scale) > maxSize)
            {
                scale *= 2;
            }
            o.inJustDecodeBounds = false;
            o.inSampleSize = scale;
            in = this.getContentResolver().openInputStream(uri);
            bm = BitmapFactory.decodeStream(in, null, o);

        }
        catch (IOException ex)
        {
            Logger.error("robet", ex.toString());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Logger.error("robet", e.toString());
                }
            }
        }
        return bm;
    }

    /**
     * Returns an empty label for a null subject, so callers can set text without a null check.
     */
    protected String subjectLabel(Subject subject)
    {
        if (subject != null)
            return subject.getSubjectName();
        return "";
    }

    /**
     * Returns defaultName as given; id does not affect the result.
     */
    protected String passThroughLabel(Integer id, String defaultName)
    {

        return defaultName;
    }

    /**
     * Clears the form for a new entry. amountText, payeeText, tagText, dateText and remarkView are
     * used without null checks and must already be bound. The other three texts may be absent. The
     * date text shows the current time to the minute even though tradeDate becomes null.
     */
    protected void initSkin()
    {
        account = null;
        toAccount = null;
        subject = null;
        payee = null;
        amountText.setText("0.00");
        payeeText.setText("");
        tagList = null;
        tagText.setText("");
        tradeDate = null;

        dateText.setText(DateUtil.formatNowMinute(this.context));

        if (categoryText != null)
        {
            categoryText.setText("");
        }
        if (accountText != null)
        {
            accountText.setText("");
        }

        if (subjectText != null)
        {
            subjectText.setText("");
        }

        this.remarkView.setRemark("");
    }

    protected void bindFieldView(int resourceId)
    {
        this.fieldTextView = (TextView) findViewById(resourceId);
        keyBoardView.bindInput(this.fieldTextView, false);
    }

    protected void bindDateView(int resourceId, int textResourceId)
    {
        bindDateField(resourceId, textResourceId, false);
    }

    /**
     * With notPresentDate true the date text keeps whatever the layout set. Clicks go to the whole
     * layout, not only to the text.
     */
    protected void bindDateField(int resourceId, int textResourceId, boolean notPresentDate)
    {
        View layout = findViewById(resourceId);
        this.dateText = (TextView) findViewById(textResourceId);
        if (!notPresentDate)
        {
            this.dateText.setText(DateUtil.formatNowMinute(this.context));
        }
        layout.setOnClickListener(new TallyAccountSelectClickListener(this));
    }

    protected void bindAccountView(int resourceId, View.OnClickListener listener)
    {
        this.accountText = (TextView) findViewById(resourceId);
        this.accountText.setOnClickListener(listener);
    }

    protected void pickBizType(TextView text)
    {
        com.cyvimex.activity.global.CategoryPicker.showCategoryPicker(this.context, bizTypeId,
                new TallySubjectPicker(this, text));
    }

    /**
     * Always passes "-1" as the account type code; pickSubject passes the caller's code instead.
     */
    protected void pickAccount(TextView text, boolean createAllLine)
    {
        com.cyvimex.activity.global.AccountPicker.showPicker(this.context, createAllLine, "-1",
                new TallyAccountPickerWithHint(this, createAllLine, text));
    }

    protected void pickSubject(TextView text, boolean accountTypePooled, String accountTypeCode)
    {
        com.cyvimex.activity.global.AccountPicker.showPicker(this.context, accountTypePooled, accountTypeCode,
                new TallyAccountPicker(this, accountTypePooled, text));
    }

    /**
     * Joins tag names with commas and no spaces, e.g. three tags A, B and C show as "A,B,C". A
     * null or empty list clears the text. Every element must be a Tag or the cast fails.
     */
    protected void showTags(List tag)
    {
        if (tag != null && tag.size() >= 1)
        {
            StringBuilder tagStr = new StringBuilder();
            tagStr.append(((Tag) tag.get(0)).getTagName());
            for (int i = 1; i < tag.size(); i++)
            {
                tagStr.append(",");
                tagStr.append(((Tag) tag.get(i)).getTagName());
            }
            tagText.setText(tagStr.toString());
        }
        else
        {
            tagText.setText("");
        }
    }

    /**
     * Reacts only to showable being true and keyboardShowable being set. Any exception, for
     * example when no view has focus and getCurrentFocus returns null, is ignored.
     */
    @Override
    public void onKeyboardShowable(boolean showable)
    {
        if (showable)
        {
            Logger.debug("robet", "AbstractTallyActivity onChanged keyboard showable");
            if (keyboardShowable)
            {
                try
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AbstractTallyActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * content: URIs are resolved to a path through StorageUtil; other schemes use the URI path
     * directly. If no path is found, pictureFile stays null and the returned path may be null. The
     * thumbnail is still decoded from the URI at up to 100 px.
     */
    protected String setPicture(Uri uri)
    {
        pictureChanged = true;
        pictureFile = null;
        photoUri = uri;
        String picPath = "";
        if (photoUri.getScheme().equals("content"))
        {
            picPath = StorageUtil.getPathFromUri(this, photoUri);
        }
        else
        {
            picPath = photoUri.getPath();
        }
        pictureFile = picPath != null ? new File(picPath) : null;
        if (picBitmap != null)
        {
            // The old bitmap is freed before a new one is decoded, so repeated picks do not keep
            // several bitmaps alive.
            picBitmap.recycle();
        }
        picBitmap = decodeSampledBitmap(photoUri, 100);
        pictureView.setImageBitmap(picBitmap);
        if (pictureFile == null)
        {
            Logger.error("robet", "Could not locate picture file. Sorry!");
        }
        return picPath;
    }

    protected void showPhotoSourceDialog()
    {
        DialogBuilder builder = new DialogBuilder(this.context);
        // The choices come from R.array.image_select; PictureSourceClickListener acts on the
        // selected index.
        builder.setTitle("选择照片").setItems(R.array.image_select, new PictureSourceClickListener(this));
        builder.create().show();
    }

    protected void bindCategoryView(int resourceId)
    {
        classifyTextView = (TextView) findViewById(resourceId);
        keyBoardView.bindInput(classifyTextView, false);
    }

    protected void bindSubjectView(int viewId, View.OnClickListener clickListener)
    {
        subjectText = (TextView) findViewById(viewId);
        subjectText.setOnClickListener(clickListener);
    }

    /**
     * The first view is stored in dateLayoutText and bound to the keypad with true. The second
     * view is only looked up.
     */
    protected void bindPayeeView(int resourceId, int textResourceId)
    {
        this.dateLayoutText = (TextView) findViewById(resourceId);
        keyBoardView.bindInput(this.dateLayoutText, true);
        this.dateLayoutTextAlt = (TextView) findViewById(textResourceId);
    }

    protected void pickPayee(TextView text)
    {
        com.cyvimex.activity.global.PayeePicker.showPayeePicker(this.context, new TallyPayeePicker(this, text));
    }

    /**
     * The camera writes straight into photoFile in the StorageUtil photo directory. photoUri is
     * kept in a field because onActivityResult for request 0 reads it from there, not from the
     * result intent. Errors are logged and the camera is not started.
     */
    protected void takePhoto()
    {
        try
        {
            String photoName = formatPhotoName(new java.util.Date());
            Logger.debug("robet", "Photo filename=" + photoName);
            photoFile = new File(StorageUtil.getPictureDir(), photoName);
            photoUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 0);
        }
        catch (Exception e)
        {
            Logger.error("robet", e.getMessage());
        }
    }

    protected void bindCategoryText(int resourceId, View.OnClickListener clickListener)
    {
        categoryText = (TextView) findViewById(resourceId);
        categoryText.setOnClickListener(clickListener);
    }

    protected void bindBudgetView(int resourceId, int textResourceId)
    {
        this.budgetText = (TextView) findViewById(resourceId);
        keyBoardView.bindInput(this.budgetText, false);
        this.budgetTextAlt = (TextView) findViewById(textResourceId);
    }

    /**
     * Accepts any image MIME type; the result comes back to onActivityResult as request 1.
     */
    protected void pickPhotoFromGallery()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    protected void bindPayeeClick(int resourceId, View.OnClickListener clickListener)
    {
        this.payeeText = (TextView) findViewById(resourceId);
        this.payeeText.setOnClickListener(clickListener);
    }

    protected void bindTagClick(int resourceId, View.OnClickListener clickListener)
    {
        this.tagText = (TextView) findViewById(resourceId);
        this.tagText.setOnClickListener(clickListener);
    }

    protected void bindSaveClick(int resourceId, View.OnClickListener clickListener)
    {
        findViewById(resourceId).setOnClickListener(clickListener);
    }

    protected void bindViewClick(int resourceId, View.OnClickListener clickListener)
    {
        ((TextView) findViewById(resourceId)).setOnClickListener(clickListener);
    }

    protected void bindTextClick(int resourceId, View.OnClickListener clickListener)
    {
        ((TextView) findViewById(resourceId)).setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // 1: picked from gallery, 0: taken with camera
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            // A gallery result carries the chosen image in the intent data.
            this.photoUri = data.getData();
            this.picPath = setPicture(photoUri);
        }
        else if (requestCode == 0 && resultCode == RESULT_OK)
        {
            // A camera result has no URI of its own, so the photoUri set by takePhoto, or restored
            // in onCreate, is used.
            this.picPath = setPicture(photoUri);
        }
        // Other request codes and cancelled results reach only the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Restoring the URI lets a camera result still find its file when the activity was
            // recreated while the camera was open.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        this.dataManager = new VoucherDao2(this);
        keyboardHelper = new VoucherSaver(this, this.dataManager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onDestroy()
    {
        Logger.debug("robet", "AbstractTallyActivity onDestroy()");
        if (picBitmap != null)
        {
            picBitmap.recycle();
            picBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A back press first closes a visible keypad and is consumed there; only a later press
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBoardView.isKeypadVisible())
        {
            keyBoardView.hideKeypad();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Every layout passed here must contain tally_remark_view, tally_keyboard_view and
     * tally_view_root, or the setListener and getViewTreeObserver calls fail.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);

        remarkView = (RemarkView) findViewById(R.id.tally_remark_view);

        keyBoardView = (KeyBoardView) findViewById(R.id.tally_keyboard_view);
        keyBoardView.setListener(this);

        View layout = findViewById(R.id.tally_view_root);

        layout.getViewTreeObserver().addOnGlobalLayoutListener(new TallyLayoutListener(this, layout));
    }


    protected TextView  fieldTextView;


    protected final int dateRequestCode    = 18;

    protected final int accountRequestCode = 8;

    protected final int subjectRequestCode = 9;

    protected final int payeeRequestCode   = 6;

}
