/*
 * Part of the stand-in for the native 3D engine: streams one model package through a
 * BaseHoloHttpHelperJni. It asks for the file size (phase 0), then for the tail that must hold the
 * zip's end record (phase 1), then for the bytes before it (phase 2), one request at a time. The
 * joined bytes go to the view for HLLoadModel.
 */
package com.jd.lib.frostfire;

import java.util.Arrays;

final class HoloDownload {
    /** The longest zip end record: 22 bytes plus a comment of up to 65535. */
    static final int TAIL = 22 + 65535;

    private final ViewState view;
    private final BaseHoloHttpHelperJni helper;
    private final String url;
    private long size = -1;
    private byte[] tail;
    private long successId;
    private long failureId;

    HoloDownload(ViewState view, BaseHoloHttpHelperJni helper, String url) {
        this.view = view;
        this.helper = helper;
        this.url = url;
    }

    void start() {
        helper.download = this;
        newIds();
        helper.getHoloFileSizeImpl(url, helper.context(), successId, failureId);
    }

    void answer(long callbackId, int status, byte[] data, long offset, long length) {
        if (callbackId != successId && callbackId != failureId) {
            return;
        }
        if (callbackId == failureId || status != 0) {
            finish(null);
        } else if (size < 0) {
            size = length;
            if (size <= 0) {
                finish(null);
            } else {
                long start = Math.max(0, size - TAIL);
                request(start, size - start, 1);
            }
        } else if (data == null || data.length < length) {
            finish(null);
        } else if (tail == null) {
            tail = Arrays.copyOf(data, (int) length);
            if (!ModelPackage.hasEndRecord(tail)) {
                finish(null);
            } else if (offset == 0) {
                finish(tail);
            } else {
                request(0, offset, 2);
            }
        } else {
            byte[] all = new byte[(int) size];
            System.arraycopy(data, 0, all, 0, (int) length);
            System.arraycopy(tail, 0, all, (int) length, tail.length);
            finish(all);
        }
    }

    private void request(long offset, long length, int phase) {
        newIds();
        helper.getHoloFileRangeImpl(url, helper.context(), offset, length, phase, successId, failureId);
    }

    private void newIds() {
        successId = helper.nextCallbackId();
        failureId = helper.nextCallbackId();
    }

    /** Hands the bytes to the view (null: the download failed) and tells the helper. */
    private void finish(byte[] data) {
        helper.download = null;
        view.streamed = data;
        if (data != null) {
            helper.onHoloNetworkSuccessImpl();
        } else {
            helper.onHoloNetworkFailureImpl();
        }
    }
}
