/*
 * Adds an edit toggle and a delete-all button, pinned at the bottom, to SPMoreFragment's list.
 * Toggling edit mode sets editMode on every SPViewModel row; while it is on, tapping a row removes
 * it locally and posts a delete for that item, and otherwise the tap goes to SPMoreFragment. Each
 * delete endpoint is the source's base API plus a suffix chosen by fragmentType, Recent or Like.
 * setDeleteBtnData works out both buttons' visibility and labels again after each change and after
 * data loads.
 */
package cn.dalvetor.music.fragment;

import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPActionSheetMenuItem;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import java.util.ArrayList;

public class SPMoreActionFragment extends SPMoreFragment {
    
    SPActionSheetMenuItem editBtn;
    SPActionSheetMenuItem deleteAllBtn;
    /**
     * Off by default, and turned off whenever the list becomes empty so that both buttons hide
     * together.
     */
    boolean editMode;
    
    @Override
    public void setupView() {
        super.setupView();
    
        editBtn = new SPActionSheetMenuItem(getContext());
        deleteAllBtn = new SPActionSheetMenuItem(getContext());
        view.addViews(editBtn, deleteAllBtn);
        
        editBtn.setOnClickListener((v)->{
            editMode = !editMode;
            // Only SPViewModel rows receive the flag; other entries are left as they are.
            for (Object o : recyclerView.adapter.getData()) {
                if (o instanceof SPViewModel) {
                    ((SPViewModel) o).editMode = editMode;
                }
            }
            recyclerView.adapter.notifyDataSetChanged();
            setDeleteBtnData();
        });
    
        deleteAllBtn.setOnClickListener((v)->{
            SPActionSheet.create(getContext())
                    .setTitle(R.string.confrim_delete)
                    .onConfirm((sheet, confirm)->{
                        if (confirm) {
                            // For fragment types other than Recent and Like no suffix is added, so
                            // the bare base API is posted.
                            String api = moreSource.getBaseApi();
                            switch (moreSource.fragmentType) {
                                case Recent:
                                    api += ".remove-history-all";
                                    break;
                                case Like:
                                    api += ".unlike-all";
                                    break;
                            }
                            
                            SPApi.post(Boolean.class, api).onOne((all)->{
                                // The list is cleared only when onOne delivers the reply; the
                                // empty list then hides both buttons through setDeleteBtnData.
                                recyclerView.adapter.setData(new ArrayList());
                                SPUtils.showSuccess(R.string.delete_success);
                                setDeleteBtnData();
                            });
                        }
                    })
                    .confirm().show();
        });
        
        SPDPLayout.init(editBtn).leftToLeftOf(view).rightToLeftOf(deleteAllBtn).widthMatchConstraint().bottomToBottomOf(view, 10);
        SPDPLayout.init(deleteAllBtn).rightToRightOf(view).leftToRightOf(editBtn).widthMatchConstraint().bottomToBottomOf(view, 10);
        // Bottom padding of 60 lets the last rows scroll clear of the buttons pinned 10 above the
        // bottom.
        SPDPLayout.update(recyclerView).paddingBottom(60);
    }
    
    @Override
    public void dateLoaded() {
        // Both buttons are derived from the list just loaded.
        setDeleteBtnData();
    }
    
    /**
     * Empty list: both buttons hidden and edit mode off. Non-empty with edit off: only the edit
     * button, labelled delete in danger color. Non-empty with edit on: both visible, the edit
     * button labelled cancel in normal text color.
     */
    public void setDeleteBtnData() {
        if (recyclerView.adapter.getData().size() == 0) {
            editMode = false;
            deleteAllBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
        } else {
            if (editMode) {
                deleteAllBtn.setVisibility(View.VISIBLE);
            } else {
                deleteAllBtn.setVisibility(View.GONE);
            }
            editBtn.setVisibility(View.VISIBLE);
        }

        deleteAllBtn.setData(
                SPCategory.create(R.string.delete_all)
                        .setViewType(1018)
                        .setViewColumn(2)
                        .setMarginHorizontal(10)
                        .setPadding(10)
                        .setMarginTop(10)
                        .setTextColor(SPColor.danger)
                        .setBackgroundColor(SPColor.tagBackground)
        );
        
        editBtn.setData(
                SPCategory.create(editMode ? R.string.cancel : R.string.delete)
                        .setViewType(1018)
                        .setViewColumn(2)
                        .setMarginHorizontal(10)
                        .setPadding(10)
                        .setMarginTop(10)
                        .setTextColor(editMode ? SPColor.text : SPColor.danger)
                        .setBackgroundColor(SPColor.tagBackground)
        );
    }
    
    @Override
    public void onItemClick(int i, SPViewModel data) {
        if (editMode) {
            // The row leaves the adapter at once, and the empty onOne callback means the reply
            // never changes the list.
            recyclerView.adapter.removeAt(i);
            
            String api = moreSource.getBaseApi();
            switch (moreSource.fragmentType) {
                case Recent:
                    api += ".remove-history";
                    break;
                case Like:
                    api += ".unlike";
                    break;
            }
            
            SPApi.post(Boolean.class, api)
                    .addParam("id", data.id)
                    .onOne((b)->{
                    });
            
            // Removing the last row hides both buttons and leaves edit mode.
            setDeleteBtnData();
        } else
            super.onItemClick(i, data);
    }
}
