/*
 * Identifies a recording download by its URL alone: two models with the same full_link are equal
 * and hash alike, so they match as keys in sets and maps.
 */
package com.syvirio.yuemao.business.user.home.model.record;

import java.io.Serializable;

public class RecordFileDownloadModel implements Serializable {

    public String full_link;

    public RecordFileDownloadModel(String full_link) {
        this.full_link = full_link;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof RecordFileDownloadModel) {
            RecordFileDownloadModel list = (RecordFileDownloadModel) obj;
            // Uses String.equals; this.full_link must be non-null here, as in hashCode, or a
            // NullPointerException is thrown.
            return this.full_link.equals(list.full_link);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.full_link.hashCode();
    }
}
