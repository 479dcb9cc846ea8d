/*
 * ViewModel for the diary box. It gives its base class DiaryRepository for the shared box
 * operations and this class's JSON parsing for listings. Its completion callbacks patch the cached
 * list in place and set it again, so observers redraw without a reload.
 */
package com.example.lxhz.feature.box.diary;

import android.text.TextUtils;

import com.example.lxhz.bean.box.Diary;
import com.example.lxhz.common.box.BoxViewModel;
import com.example.lxhz.repository.base.CommonOperate;
import com.example.lxhz.repository.diary.DiaryRepository;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class DiaryViewModel extends BoxViewModel<Diary> implements DiaryParseProtocol {

    // 数据源
    private DiaryRepository mRepository;

    public DiaryViewModel() {
        mRepository = new DiaryRepository();
    }

    @Override
    protected List<Diary> parseList(String json) throws JSONException {
        return parse(json);
    }

    @Override
    public CommonOperate getCommonOperate() {
        return mRepository;
    }

    @Override
    public void markOperateComplete(boolean currentMarkOperate, String id) {
        List<Diary> currentDiaryList = getList().getValue();
        if (currentDiaryList != null){
            for (Diary diary : currentDiaryList) {
                if (TextUtils.equals(id, diary.getId())){
                    diary.setSetindex(currentMarkOperate ? "1" : "0");
                    getList().setValue(currentDiaryList);
                    return;
                }
            }
        }
    }

    @Override
    public void encryptOperateComplete(String id, String new_pass) {
        List<Diary> currentDiaryList = getList().getValue();
        if (currentDiaryList != null){
            for (Diary diary : currentDiaryList) {
                if (TextUtils.equals(id, diary.getId())){
                    // An empty new password stores "false" and any other stores "true", which is
                    // what the fragment's Boolean.parseBoolean check on pass expects.
                    diary.setPass(TextUtils.isEmpty(new_pass) ? "false" : "true");
                    getList().setValue(currentDiaryList);
                    return;
                }
            }
        }
    }

    @Override
    public void deleteOperateComplete(String id) {
        List<Diary> currentDiaryList = getList().getValue();
        if (currentDiaryList != null){
            for (Diary diary : currentDiaryList) {
                if (TextUtils.equals(id, diary.getId())){
                    // Returning right after remove ends the for-each, so the loop never steps on
                    // after the list has changed and no ConcurrentModificationException is thrown.
                    currentDiaryList.remove(diary);
                    getList().setValue(currentDiaryList);
                    return;
                }
            }
        }
    }

    @Override
    public void renameOperateComplete(String id, String newTitle) {
        List<Diary> currentDiaryList = getList().getValue();
        if (currentDiaryList != null){
            for (Diary diary : currentDiaryList) {
                if (TextUtils.equals(id, diary.getId())){
                    diary.setTitle(newTitle);
                    // Renaming also stamps the item with the current time, formatted by
                    // mDateFormat.
                    diary.setTime(mDateFormat.format(new Date()));
                    getList().setValue(currentDiaryList);
                    return;
                }
            }
        }
    }
}
