/*
 * Static helpers for several unrelated app tasks: error suppression, wrapping a deferred job as a
 * listenable future, permission and app-op checks, finding a system emoji font provider,
 * coroutine-context element operations, image queries and bounds decoding, view animations, and
 * resampling a bit matrix through a perspective transform. The methods do not call one another,
 * except that the suppression helper uses the private rethrow helper. The only shared state is the
 * static application context and instant-app flag, which the instant-app check reads and updates
 * under the class lock.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import androidx.emoji2.text.c_2;
import androidx.emoji2.text.n_2;
import androidx.emoji2.text.o_2;

import base.Conditions;

import compat.SignatureHelper;

import concurrent.CompleterFuture;
import concurrent.FutureCompleter;
import concurrent.SettableFuture;

import content.AppOpsApi29;
import content.AppOpsHelper;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.ContextPlusFolder;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

import errors.NotFoundException;

import futures.ObservableFuture;

import app.gallery.view.GalleryItem;

import grid.BitMatrix;
import grid.PerspectiveTransform;

import image.ImageInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import jobs.DeferredJob;

import listenable.DeferredCompletionHandler;
import listenable.ListenableFutures;

import platform.PlatformVersion;

import provider.FontProviderRequest;

import reflection.ThrowableMethods;

import runtime.ParameterChecks;

import sdk.SdkVersion;

public abstract class AppUtils {
    public static Method addSuppressedMethod;

    /**
     * Attaches exception to cause as suppressed, skipping the case where both are the same object,
     * because Throwable.addSuppressed rejects self-suppression. An unknown SDK level (null) is
     * treated as new enough to call the method directly. On older levels the reflective method is
     * invoked if present, otherwise nothing happens. Any failure during reflection is rethrown
     * without being wrapped.
     */
    public static void addSuppressedCompat(Throwable cause, Throwable exception) {
        ParameterChecks.checkNotNullParameter(cause, "<this>");
        ParameterChecks.checkNotNullParameter(exception, "exception");
        if (cause != exception) {
            Integer sdkInt = SdkVersion.sdkInt;
            if (sdkInt == null || sdkInt.intValue() >= 19) {
                cause.addSuppressed(exception);
                return;
            }
            Method method = ThrowableMethods.addSuppressed;
            if (method != null) {
                try {
                    method.invoke(cause, exception);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        }
    }

    public static long instantAppCheckTime;

    /**
     * Builds a completer and future that refer to each other before registering the handler, so
     * the handler can complete the future as soon as the job finishes. The completer's tag is a
     * class object during registration and becomes a descriptive string once registration
     * succeeds. If registration throws, the returned future fails with that exception.
     */
    public static CompleterFuture asListenableFuture(DeferredJob deferred) {
        FutureCompleter completer = new FutureCompleter();
        completer.cancellationFuture = new SettableFuture();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = ListenableFutures.class;
        try {
            deferred.invokeOnCompletion(false, true, new DeferredCompletionHandler(completer, deferred));
            completer.tag = "Deferred.asListenableFuture";
        } catch (Exception e) {
            future.delegate.setException(e);
        }
        return future;
    }

    /**
     * Returns 0 when granted, -1 when the permission is denied and -2 when its app op is denied.
     */
    public static int checkPermissionAndOp(Context context, String permission) {
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        // The plain permission check comes first; a denied permission returns -1 without
        // consulting app ops.
        if (context.checkPermission(permission, Process.myPid(), myUid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        String op = AppOpsHelper.permissionToOp(permission);
        // A permission with no matching app op counts as granted once the permission check passes.
        if (op == null) {
            return 0;
        }
        // With no package name from the context, the first package registered for this uid is
        // used, and -1 is returned when the uid has no packages.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        // If the package name resolved here differs from the context's own, the op is noted as a
        // proxy op for that package, and any non-zero mode gives -2.
        if (Process.myUid() != myUid || !Objects.equals(context.getPackageName(), packageName)) {
            return AppOpsHelper.noteProxyOpNoThrow(AppOpsHelper.getSystemService(context, AppOpsManager.class), op, packageName) != 0 ? -2 : 0;
        }
        int i = Build.VERSION.SDK_INT;
        if (i >= 29) {
            AppOpsManager appOpsManager = AppOpsApi29.getAppOpsManager(context);
            int mode = AppOpsApi29.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), packageName);
            // Both checks must return 0 for a grant: the first checks the calling uid with the
            // resolved package, and only when that passes is this process's uid checked with the
            // context's op package name.
            return (mode != 0 ? mode : AppOpsApi29.checkOpNoThrow(appOpsManager, op, myUid, AppOpsApi29.getOpPackageName(context))) != 0 ? -2 : 0;
        } else {
            return AppOpsHelper.noteProxyOpNoThrow(AppOpsHelper.getSystemService(context, AppOpsManager.class), op, packageName) != 0 ? -2 : 0;
        }
    }

    /**
     * Looks for a content provider answering the emoji-font load action and uses the first one
     * whose app carries the system flag. Its signing signatures are turned into byte arrays and
     * wrapped as a single certificate set in the font request. Returns null when no system
     * provider exists, or when reading signatures fails for the first system provider found, since
     * that failure returns at once without trying later providers.
     */
    public static o_2 findEmojiFontProvider(final Context context) {
        // The signature reader is chosen by platform level, so level 28 and above gets a different
        // implementation.
        SignatureHelper signatureHelper = (Build.VERSION.SDK_INT >= 28) ? new c_2(12) : new SignatureHelper(12);
        PackageManager packageManager = context.getPackageManager();
        Conditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(intent, 0).iterator();
        while (it.hasNext()) {
            ProviderInfo providerInfo = it.next().providerInfo;
            if (providerInfo == null) {
                continue;
            } else {
                ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                // Only a system-installed provider is accepted.
                if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    try {
                        String authority = providerInfo.authority;
                        String packageName = providerInfo.packageName;
                        Signature[] signatureArray = signatureHelper.getSigningSignatures(packageManager, packageName);
                        ArrayList arrayList = new ArrayList();
                        for (Signature signature : signatureArray) {
                            arrayList.add(signature.toByteArray());
                        }
                        List singletonList = Collections.singletonList(arrayList);
                        FontProviderRequest request = new FontProviderRequest(authority, packageName, "emojicompat-emoji-font", singletonList);
                        return new o_2(new n_2(context, request));
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    public static final boolean intsEqual(int i, int i2) {
        return i == i2;
    }

    /**
     * Returns element when its key equals key, else null, so a single element behaves as a context
     * holding only itself.
     */
    public static ContextElement getElementIfKey(ContextElement element, ContextKey key) {
        ParameterChecks.checkNotNullParameter(key, "key");
        if (!ParameterChecks.areEqual(element.getKey(), key)) {
            return null;
        }
        return element;
    }

    /**
     * Application context whose instant-app result is cached in instantAppCache; a different
     * context forces a fresh check.
     */
    public static Context appContext;
    public static Boolean instantAppCache;

    /**
     * Decoding with inJustDecodeBounds reads only the image header, so width, height and MIME type
     * are filled without loading pixels. If decoding throws, the result keeps ImageInfo's initial
     * values.
     */
    public static ImageInfo decodeImageBounds(String path) {
        ImageInfo imageInfo = new ImageInfo();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            imageInfo.width = options.outWidth;
            imageInfo.height = options.outHeight;
            imageInfo.mimeType = options.outMimeType;
        } catch (Exception e) {
            // An unreadable file leaves the defaults in place.
        }
        return imageInfo;
    }

    /**
     * Counts rows in external image storage whose bucket name equals the fixed bucket name; the
     * cursor is closed even when counting fails.
     */
    public static int countCherryCameraImages(Activity activity) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] strings = {"bucket_display_name"};
        Cursor cursor = activity.getApplicationContext().getContentResolver()
                .query(uri, strings, "bucket_display_name='cherrycamera'", null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Collects images in the fixed bucket as gallery items. Rows are walked from the last back to
     * the first, so the list comes out in reverse of the provider's row order. For an empty cursor
     * the position already counts as before-first, so the loop body never runs.
     */
    public static ArrayList queryCherryCameraImages(Activity activity) {
        ArrayList list = new ArrayList();
        String[] strings = {"_id", "bucket_display_name", "datetaken", "_display_name", "_size", "_data"};

        ContentResolver contentResolver = activity.getApplicationContext().getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = "bucket_display_name='cherrycamera'";
        Cursor cursor = contentResolver.query(uri, strings, selection, null, null);
        try {
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                GalleryItem galleryItem = new GalleryItem();
                String string = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                String albumName = "cherrycamera";
                // The bucket name is checked again here, so only matching rows become items.
                if (string.equals(albumName)) {
                    galleryItem.id = cursor.getString(cursor.getColumnIndex("_id"));
                    // The date taken is read but not stored on the item.
                    cursor.getString(cursor.getColumnIndex("datetaken"));
                    galleryItem.title = cursor.getString(cursor.getColumnIndex("_display_name"));
                    galleryItem.size = cursor.getString(cursor.getColumnIndex("_size"));
                    galleryItem.path = cursor.getString(cursor.getColumnIndex("_data"));
                    list.add(galleryItem);
                }
                cursor.moveToPrevious();
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * Throws IllegalStateException if the future is not done; otherwise reads its result so a
     * failed future surfaces as an exception.
     */
    public static void checkFutureCompleted(ObservableFuture future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException(Conditions.format("Future was expected to be done: %s", future));
        }
        boolean interrupted = false;
        while (true) {
            try {
                // Since the future is already done, retrying after an interrupt ends quickly; the
                // interrupt is recorded and restored on the thread before returning or rethrowing.
                future.get();
            } catch (InterruptedException e) {
                interrupted = true;
                continue;
            } catch (Throwable e) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw e;
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return;
        }
    }

    /**
     * Caches the instant-app answer per application context: a new or different context, or an
     * empty cache, triggers a fresh check. Android O and later asks the package manager; older
     * versions report true only if the instant-app runtime class can be loaded through the
     * caller's class loader.
     */
    public static synchronized boolean isInstantApp2(Context context) {
        boolean z;
        synchronized (AppUtils.class) {
            Context applicationContext = context.getApplicationContext();
            Context context2 = AppUtils.appContext;
            if (context2 == null || instantAppCache == null || context2 != applicationContext) {
                instantAppCache = null;
                if (PlatformVersion.isAtLeastO()) {
                    instantAppCache = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
                } else {
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        instantAppCache = Boolean.TRUE;
                    } catch (ClassNotFoundException unused) {
                        instantAppCache = Boolean.FALSE;
                    }
                }
                AppUtils.appContext = applicationContext;
            }
            z = instantAppCache.booleanValue();

        }
        return z;
    }

    /**
     * Returns a hash table capacity big enough to hold expectedSize entries at a 0.75 load factor.
     * Negative sizes come back unchanged, sizes under 3 get one extra slot, and sizes of 2^30 or
     * more map to Integer.MAX_VALUE. For example, 12 gives 12 / 0.75 + 1 = 17.
     */
    public static int growCapacity(int expectedSize) {
        int capacity = expectedSize;

        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                capacity = expectedSize + 1;
            } else if (expectedSize < 1073741824) {
                capacity = (int) ((expectedSize / 0.75f) + 1.0f);
            } else {
                capacity = Integer.MAX_VALUE;
            }
        }
        return capacity;
    }

    /**
     * Removing an element's own key leaves the empty context; any other key leaves the element
     * unchanged.
     */
    public static CoroutineContext minusKeyElement(ContextElement element, ContextKey key) {
        ParameterChecks.checkNotNullParameter(key, "key");
        if (ParameterChecks.areEqual(element.getKey(), key)) {
            return EmptyCoroutineContext.instance;
        }
        return element;
    }

    /**
     * Moves a view from one parent width to the left into its place over 350 ms, speeding up as it
     * goes.
     */
    public static TranslateAnimation slideInFromLeft() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(350);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Moves a view from its place to one parent width to the right over 350 ms, speeding up as it
     * goes.
     */
    public static TranslateAnimation slideInFromRight() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(350);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Adding this element to an empty context just returns the element; otherwise the context is
     * folded starting from the element.
     */
    public static CoroutineContext plusElement(ContextElement element, CoroutineContext context) {
        ParameterChecks.checkNotNullParameter(context, "context");
        if (context == EmptyCoroutineContext.instance) {
            return element;
        }
        return context.fold(element, ContextPlusFolder.instance);
    }

    /**
     * Rotates around the view's center over 500 ms with deceleration, and keeps the final angle
     * after the animation ends.
     */
    public static RotateAnimation createRotation(Context context, float fromDegrees, float toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(context, android.R.anim.decelerate_interpolator);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(0);
        return rotateAnimation;
    }

    /**
     * Builds a width-by-height matrix by mapping each output pixel center through the transform
     * and copying the source bit found there. Mapped points more than one pixel outside the
     * source, or still out of range after nudging, throw NotFoundException.
     */
    public static BitMatrix transformBitmap(BitMatrix source, int width, int height, PerspectiveTransform transformMatrix) throws NotFoundException {
        if (width <= 0 || height <= 0) {
            throw NotFoundException.instance;
        }
        BitMatrix out = new BitMatrix(width, height);
        // Holds x and y pairs for one output row, so a width of 3 gives six floats: 0.5, y, 1.5,
        // y, 2.5, y.
        int rowSize = (width * 2);
        float[] row = new float[rowSize];
        int maxX = source.width;
        int maxY = source.height;

        for (int row_i = 0; row_i < height; row_i++) {
            float y2 = row_i + 0.5f;
            for (int col = 0; col < rowSize; col += 2) {
                int position = col >> 1;
                row[col] = position + 0.5f;
                row[col + 1] = y2;
            }
            // Map the sample points through the perspective transform.
            for (int col = 0; col < rowSize; col += 2) {
                float x = row[col];
                float y = row[col + 1];
                // Homogeneous division: each point becomes (a11·x + a21·y + a31) / d and (a12·x +
                // a22·y + a32) / d, where d = a13·x + a23·y + a33.
                float denominator = transformMatrix.a13 * x + transformMatrix.a23 * y + transformMatrix.a33;
                row[col] = (transformMatrix.a11 * x + transformMatrix.a21 * y + transformMatrix.a31) / denominator;
                row[col + 1] = (transformMatrix.a12 * x + transformMatrix.a22 * y + transformMatrix.a32) / denominator;
            }
            // Points just one pixel outside the source are pulled back onto its edge, scanning from both ends.
            boolean nudged = true;
            // The scan stops at the first point needing no change. With a source width of 100, a
            // mapped x of 100.3 truncates to 100 and becomes 99, while an x of 101 throws.
            for (int k = 0; k < rowSize && nudged; k += 2) {
                int x = (int) row[k];
                int yIndex = k + 1;
                int y = (int) row[yIndex];
                if (x < -1 || x > maxX || y < -1 || y > maxY) {
                    throw NotFoundException.instance;
                }
                if (x == -1) {
                    row[k] = 0.0f;
                    nudged = true;
                } else if (x == maxX) {
                    row[k] = maxX - 1;
                    nudged = true;
                } else {
                    nudged = false;
                }
                if (y == -1) {
                    row[yIndex] = 0.0f;
                    nudged = true;
                } else if (y == maxY) {
                    row[yIndex] = maxY - 1;
                    nudged = true;
                }
            }
            boolean nudgedBack = true;
            // The same clamp runs from the row's last point backward, since edge overshoot can
            // occur at either end.
            for (int k2 = rowSize - 2; k2 >= 0 && nudgedBack; k2 -= 2) {
                int x = (int) row[k2];
                int yIndex = k2 + 1;
                int y = (int) row[yIndex];
                if (x < -1 || x > maxX || y < -1 || y > maxY) {
                    throw NotFoundException.instance;
                }
                if (x == -1) {
                    row[k2] = 0.0f;
                    nudgedBack = true;
                } else if (x == maxX) {
                    row[k2] = maxX - 1;
                    nudgedBack = true;
                } else {
                    nudgedBack = false;
                }
                if (y == -1) {
                    row[yIndex] = 0.0f;
                    nudgedBack = true;
                } else if (y == maxY) {
                    row[yIndex] = maxY - 1;
                    nudgedBack = true;
                }
            }
            for (int k3 = 0; k3 < rowSize; k3 += 2) {
                try {
                    // An index still out of range after clamping is reported as NotFoundException
                    // rather than an array error.
                    if (source.get((int) row[k3], (int) row[k3 + 1])) {
                        out.set(k3 >> 1, row_i);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw NotFoundException.instance;
                }
            }
        }
        return out;
    }

    /** Rethrows a checked throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, including a checked one, be thrown without
        // declaring it; the return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
