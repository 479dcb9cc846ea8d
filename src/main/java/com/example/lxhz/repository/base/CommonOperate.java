/*
 * Declares the file and folder operations of a storage backend, each returning the server's raw
 * response as an Observable<String>. CommonRepository and PanCommonRepository implement it against
 * different endpoints, with different action names and parameter keys.
 */
package com.example.lxhz.repository.base;

import rx.Observable;

public interface CommonOperate {
    Observable<String> list(String parentId);

    Observable<String> setIndex(String fileId);

    Observable<String> removeIndex(String fileId);

    Observable<String> mkDir(String parentId, String newDirName);

    Observable<String> rename(String fileId, String newFileName);

    Observable<String> move(String fileId, String dirId);

    Observable<String> delete(String fileId);

    Observable<String> encrypt(String fileId, String oldPw, String newPw);

    Observable<String> openEncryptedDir(String fileId, String password);

    Observable<String> openEncryptedBox(String boxId, String password);

    Observable<String> dirList();
}
