/*
 * Checks a video file against an upload size limit before it is sent. checkVideoLimitation runs
 * the file path through a FluentValidator chain whose handler adds a VideoValidationError carrying
 * title and body string resource ids and logs the rejection through Timber, and the caller reads
 * those errors from the returned ComplexResult.
 */
package com.syvavia.uploader;

import android.media.MediaMetadataRetriever;
import android.support.annotation.StringRes;

import com.baidu.unbiz.fluentvalidator.ComplexResult;
import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.syvavia.eko.R;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.primitives.Longs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Utility for dealing with videos.
 */
public class Videos {

    /** 151 MB. */
    public static final long LIMIT_MAX_SIZE = 158334976;

    /** 5 minutes. */
    public static final long LIMIT_MAX_DURATION = TimeUnit.SECONDS.toMillis(300);

    private static final ValidatorHandler<String> VIDEO_DURATION_VALIDATOR = new ValidatorHandler<String>() {
        @Override
        public boolean validate(ValidatorContext vc, String path) {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);

            String durationData = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Optional<Long> duration = Optional.fromNullable(Longs.tryParse(Strings.nullToEmpty(durationData)));

            boolean valid = (duration.or(LIMIT_MAX_DURATION) < LIMIT_MAX_DURATION);
            if (!valid) {
                vc.addError(new VideoValidationError(R.string.general_video_too_long_title,
                        R.string.general_video_too_long_body));

                log(String.format("video too long. time: %s (max %s) path: %s", duration.orNull(),
                        LIMIT_MAX_DURATION, path));
            }
            return valid;
        }
    };

    /**
     * A path that is missing or names a directory fails with an unknown size; otherwise the
     * comparison is strict, so a file of exactly 158334976 bytes (151 × 1048576) is rejected while
     * one byte less passes.
     */
    private static final ValidatorHandler<String> VIDEO_SIZE_VALIDATOR = new ValidatorHandler<String>() {
        @Override
        public boolean validate(ValidatorContext vc, String path) {
            File file = new File(path);
            Optional<Long> size = Optional.absent();
            boolean valid = false;
            if (file.isFile()) {

                size = Optional.fromNullable(file.length());
                valid = (size.or(LIMIT_MAX_SIZE) < LIMIT_MAX_SIZE);
            }

            if (!valid) {
                vc.addError(new VideoValidationError(R.string.general_video_too_large_title,
                        R.string.general_video_too_large_body));

                log(String.format("video too large. size: %s (max %s) path: %s", size.orNull(),
                        LIMIT_MAX_SIZE, path));
            }
            return valid;
        }
    };

    /**
     * checkAll with failOver keeps validating after a failure and gathers the errors into the
     * ComplexResult instead of throwing, so isSuccess on the result is false when the file is
     * rejected.
     */
    public static ComplexResult checkVideoLimitation(String path) {
        return FluentValidator
                .checkAll()
                .failOver()
                .on(path, VIDEO_SIZE_VALIDATOR)
                .doValidate()
                .result(ResultCollectors.toComplex());
    }

    /**
     * Wrapping the message in a new Exception gives the Timber error entry a stack trace leading
     * back to the rejecting validator.
     */
    private static void log(String error) {
        Timber.e(new Exception(error), error);
    }

    /**
     * Validation error carrying two Android string resource ids, a title and a body text, which
     * callers read through title() and text() to describe the rejection.
     */
    public static class VideoValidationError extends ValidationError {
        @StringRes
        final int titleResId;
        @StringRes
        final int textResId;

        VideoValidationError(@StringRes int title, @StringRes int text) {
            this.titleResId = title;
            this.textResId = text;
        }
        @StringRes
        public int title() {
            return titleResId;
        }

        @StringRes
        public int text() {
            return textResId;
        }
    }
}
