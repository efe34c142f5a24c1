/*
 * Contract for persisting an UploadTask; UploadTaskDao implements it with a row insert.
 */
package com.torteto.spockfileuploadresult.cache;

import com.torteto.spockfileuploadresult.model.UploadTask;

public interface TaskSaver {

    public void save(UploadTask task);
}
