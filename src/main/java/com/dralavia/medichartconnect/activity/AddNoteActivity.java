/*
 * Lets the user write a note's text, choose a pain level and attach photos from the gallery or the
 * camera, then saves or deletes the note through greenDAO. initialize either loads mNote and its
 * stored images or builds a new note, and noteImages feeds the horizontal photo strip through
 * mAdapter. Picking and capturing go through ImageChooserManager: choose() starts the request,
 * onActivityResult hands the result back to the manager, and it answers through onImageChosen or
 * onError. onSave writes the note first and then replaces all of its stored image rows with the
 * current list. chooserType and filePath are kept across recreation so that a pending result can
 * still be handled.
 */
package com.dralavia.medichartconnect.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.NoteImageAdapter;
import com.dralavia.medichartconnect.adapter.PainSpinnerAdapter;
import com.dralavia.medichartconnect.dao.Note;
import com.dralavia.medichartconnect.dao.NoteDao;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.dralavia.medichartconnect.dao.NoteImageDao;
import com.dralavia.medichartconnect.utils.LogUtils;
import com.dralavia.medichartconnect.utils.MyConstant;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;
import com.dralavia.medichartconnect.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for adding a note, or editing the one whose row id is in the EDIT_NOTE extra. Photo
 * changes stay in noteImages in memory and reach the database only in onSave.
 */
public class AddNoteActivity extends BaseActivity implements ImageChooserListener,View.OnClickListener{

    private HorizontalListView mHorizontalListView;
    private NoteImageAdapter mAdapter;

    /**
     * Folder name passed to every ImageChooserManager built here, for both picking and capturing.
     */
    final String folderName = "Pictures";
    private ImageChooserManager imageChooserManager;
    /**
     * Path returned by choose(). Together with chooserType, it is all reinitializeImageChooser
     * needs to rebuild the manager after the activity has been recreated.
     */
    private String filePath;
    private ProgressDialog mProgressDialog;
    private int chooserType;

    /**
     * Set to true only in add mode. onCreateOptionsMenu reads it to hide the delete action.
     */
    private boolean isAddNote;
    
    private Note mNote;
    private TextView mNoteTime;
    Spinner mPainSpinner;
    private EditText noteContent;
    private NoteDao noteDao;

    private NoteImageDao noteImageDao;
    /**
     * Photos of the note as currently edited. deleteImage and onImageChosen change this list and
     * then call notifyDataSetChanged on mAdapter, which was built from it. onSave writes it out.
     */
    private List<NoteImage> noteImages;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_add_note;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //Init ProgressDialog for select photo
        mProgressDialog = Utils.createProgressDialog(this);
        
        findViewById(R.id.addPhotoBtn).setOnClickListener(this);
        findViewById(R.id.takePhotoBtn).setOnClickListener(this);
        
        //Init listview photo
        mHorizontalListView = (HorizontalListView) findViewById(R.id.hlvCustomList);
        mNoteTime = (TextView) findViewById(R.id.note_dateTime);
        //pain list
        mPainSpinner = (Spinner) findViewById(R.id.level_pain_spinner);
        noteContent = (EditText) findViewById(R.id.note_content_edit);


        PainSpinnerAdapter spinnerAdapter = new PainSpinnerAdapter(this);
        mPainSpinner.setAdapter(spinnerAdapter);

    }

    @Override
    protected void initialize() {


        //Init GreenDAO
        noteDao = MyDatabaseHelper.getInstance(this).getmSession().getNoteDao();
        //Init Note PhotoDao
        noteImageDao = MyDatabaseHelper.getInstance(this).getmSession().getNoteImageDao();

        // The presence of EDIT_NOTE decides edit mode. Without it a new Note stamped with the
        // current time is built, and the delete menu item is hidden.
        if(getIntent().hasExtra(MyConstant.EDIT_NOTE)){

            setTitle("Edit Note");
            //Get current note
            mNote = noteDao.loadByRowId(getIntent().getExtras().getLong(MyConstant.EDIT_NOTE));
            //Set data for UI
            noteContent.setText(mNote.getContent());
            //set default level of pain by getPainLevel
            mPainSpinner.setSelection(mNote.getPainLevel());
            //NoteImage note Photo list
            noteImages = new ArrayList<>(noteImageDao.queryBuilder().where(NoteImageDao.Properties.NoteId.eq(mNote.getId())).list());
        }else {
            setTitle("Add Note");
            isAddNote = true;

            mNote = new Note();
            noteImages = new ArrayList<>();
            // Only a new note gets a timestamp here. onSave never changes it, so an edited note
            // keeps its original time.
            mNote.setTimeStamp(System.currentTimeMillis());
        }
        mNoteTime.setText(Utils.getDateFormat(mNote.getTimeStamp(), "MM/dd/yyyy hh:mm:ss aa"));
        // Init Adapter
        mAdapter = new NoteImageAdapter(this, noteImages);
        mHorizontalListView.setAdapter(mAdapter);

        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The whole in-memory list, including photos not yet saved, goes to
                    // FullImageActivity as JSON along with the tapped index, so the viewer opens
                    // on that photo.
                    Intent intent = new Intent(AddNoteActivity.this,FullImageActivity.class);
                    intent.putExtra(MyConstant.LIST_IMAGE_NOTE,new Gson().toJson(noteImages));
                    intent.putExtra(MyConstant.POSITION,position);
                    startActivity(intent);
            }
        });
        mHorizontalListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Confirming removes the photo only from noteImages; its stored row disappears
                // when onSave rewrites the image rows. Returning true marks the long press as
                // handled.
                new AlertDialog.Builder(AddNoteActivity.this)
                        .setMessage("Are you sure you want to delete this photo?")
                        .setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteImage((NoteImage) mAdapter.getItem(position));
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_note, menu);
        if (isAddNote) {
            // A new note has no stored row until onSave, so there is nothing to delete yet.
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                onSave();
                break;
            case R.id.action_delete:
                onDelete();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void onDelete() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to delete this journal?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Image rows matching the note id are removed first, then the note itself.
                        // noteImages is not consulted, so unsaved photo changes are dropped.
                        noteImageDao.deleteInTx(noteImageDao.queryBuilder().where(NoteImageDao.Properties.NoteId.eq(mNote.getId())).list());
                        noteDao.delete(mNote);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    private void onSave(){
        //set note level of pain and content from updated value
        mNote.setPainLevel(mPainSpinner.getSelectedItemPosition());
        mNote.setContent(noteContent.getText().toString());
        // The note is written before its images because each image's NoteId is taken from
        // mNote.getId() below.
        noteDao.insertOrReplace(mNote);

        // Every stored image row for the note is deleted and the current list is re-inserted.
        // Example: with stored photos A and B, deleting B and adding C in memory leaves rows A and
        // C, both carrying this note's id.
        noteImageDao.deleteInTx(noteImageDao.queryBuilder().where(NoteImageDao.Properties.NoteId.eq(mNote.getId())).list());
        for ( NoteImage image : noteImages){
            image.setNoteId(mNote.getId());
            noteImageDao.insertOrReplace(image);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.takePhotoBtn:
                takePicture();
                break;
            case R.id.addPhotoBtn:
                chooseImage();
                break;
            default:
                break;
        }
    }

    public void deleteImage(NoteImage noteImage){
        noteImages.remove(noteImage);
        mAdapter.notifyDataSetChanged();
    }

    private void chooseImage(){
        // 291: pick picture request
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this,
                291, folderName, true);
        // The listener is set on each new manager so that onImageChosen and onError reach this
        // activity.
        imageChooserManager.setImageChooserListener(this);
        try {
            // The dialog is shown before choose() and dismissed in onImageChosen, onError,
            // onActivityResult when the result is not handled, or here when choose() fails.
            mProgressDialog.show();
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }
    
    private void takePicture() {
        // 294: capture picture request
        chooserType = 294;
        imageChooserManager = new ImageChooserManager(this,
                294, folderName, true);
        imageChooserManager.setImageChooserListener(this);
        try {
            mProgressDialog.show();
            // For a capture, the returned path is kept so that reinitializeImageChooser can find
            // the picture after recreation.
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a picture being taken when the screen is recreated still finds its file.
        outState.putInt("chooser_type", chooserType);
        outState.putString("file_path", filePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys give 0 and null.
        chooserType = savedInstanceState.getInt("chooser_type");
        filePath = savedInstanceState.getString("file_path");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK
                && (requestCode == 291 || requestCode == 294)) {
            // The manager is null when the activity was recreated while the chooser was open,
            // because fields start fresh. It is rebuilt from the restored chooserType and filePath
            // before submit.
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            imageChooserManager.submit(requestCode, data);
        } else {
            // A cancelled pick or capture, or any other request, only closes the progress dialog.
            mProgressDialog.dismiss();
        }
    }

    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this,
                chooserType, folderName, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Posted to the UI thread because it touches the dialog, the list and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                if(image != null){
                    LogUtils.e(image.getFileThumbnail());
                    NoteImage noteImage = new NoteImage();
                    // The larger thumbnail file becomes imagePath and the small one imageThumb. A
                    // null image only closes the dialog.
                    noteImage.setImagePath(image.getFileThumbnail());
                    noteImage.setImageThumb(image.getFileThumbnailSmall());
                    //add new photo for current note
                    noteImages.add(noteImage);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onError(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                Toast.makeText(AddNoteActivity.this, reason, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }
}
