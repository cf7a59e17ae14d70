/*
 * Gathers static helpers and many interface implementations used around media playback and text
 * input. The static methods stand alone and are used as follows: deleteSurroundingText removes
 * text around the cursor only when EmojiGlyphSpan spans fall in the range, the picker helpers
 * check for and resolve the system photo picker, extractUris collects an Intent's URIs, and
 * getRetryPolicy and getRetryDelayMs turn a LoadErrorInfo into a fallback choice or a retry delay.
 * Most instance methods do nothing or return false, null, a fixed value or their argument
 * unchanged. Those with more logic include createDecoder with its matching isMetadataMimeType
 * check, createRenderers, createAudioTrack (which calls getAudioAttributes) and the DRM methods,
 * which hand back an error session for any format carrying DRM init data. No field is read, so the
 * instance methods share no state.
 */
package app.pigeon;

import activity.ActivityHook;
import analytics.PlayerIdentity;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.KeyListener;
import android.text.method.TransformationMethod;
import android.util.SparseIntArray;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import audio.AudioTrackConfig;
import audio.AudioTrackProvider;
import callbacks.HostCallback;
import collect.ArrayFixedList;
import collect.FixedList;
import datasource.PermanentSourceException;
import datasource.ResponseCodeException;
import datasource.SourceException;
import decoding.MetadataDecoder;
import drm.ErrorStateSession;
import drm.EventDispatcher;
import drm.Session;
import drm.SessionException;
import drm.SessionManager;
import drm.SessionReference;
import drm.UnsupportedSchemeException;
import emoji.EmojiGlyphSpan;
import eventdata.EventDataDecoder;
import extractor.InputReader;
import extractor.SeekTable;
import extractor.UnseekableTable;
import loading.BandwidthEstimator;
import loading.FallbackOptions;
import loading.FallbackSelection;
import loading.UnretriableException;
import media.AudioAttributesConfig;
import media.ParsingException;
import media.TrackFormat;
import menu.MenuCallback;
import menu.MenuModel;
import metadataparsing.DecoderFactory;
import picker.ImageAndVideoFilter;
import picker.ImageFilter;
import picker.MediaFilter;
import picker.VideoFilter;
import seeking.Seeker;
import selection.AdaptiveSelection;
import selection.BaseSelection;
import selection.FixedSelection;
import selection.SelectionDefinition;
import selection.SelectionFactory;
import splicing.SpliceDecoder;
import streamtitle.StreamTitleDecoder;
import tagdata.TagDecoder;
import trusted.DisplayMode;
import util.LoadErrorInfo;
import util.Platform;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class MediaPlaybackHelper implements SelectionFactory, ActivityHook, MenuCallback, DisplayMode, DecoderFactory, AudioTrackProvider, HostCallback, SessionManager, Seeker {
   public static MediaPlaybackHelper instance;

   /**
    * None of the three constructors stores its argument or sets any state.
    */
   public MediaPlaybackHelper(int i) {
   }

   /**
    * Image and video filters map to wildcard types. The combined filter gives null, and any other
    * subtype throws NoWhenBranchMatchedException.
    */
   public static String mimeTypeForInput(MediaFilter input) {
       String mimeType;
       Intrinsics.checkNotNullParameter(input, "input");
       if (input instanceof ImageFilter) {
           mimeType = "image/*";
       } else if (input instanceof VideoFilter) {
           mimeType = "video/*";
       } else {
           if (!(input instanceof ImageAndVideoFilter)) {
               throw new NoWhenBranchMatchedException();
           }
           mimeType = null;
       }
       return mimeType;
   }
   /**
    * Returns true only after deleting. It returns false and leaves the text untouched in each of
    * these cases: a null editable or connection, a negative length, a selection that is missing or
    * not collapsed, an unpaired surrogate in code-point mode, or a range that overlaps no
    * EmojiGlyphSpan.
    */
   public static boolean deleteSurroundingText(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
       boolean deleted = false;
       if (editable != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {
           int selectionStart = Selection.getSelectionStart(editable);
           int selectionEnd = Selection.getSelectionEnd(editable);
           // Only a collapsed selection (cursor) is handled
           if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
               int end;
               if (inCodePoints) {
                   // Step back over beforeLength code points; an unpaired surrogate gives -1
                   int remaining = Math.max(beforeLength, 0);
                   int textLength = editable.length();
                   backward: {
                       if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                           // Example: in the text "a", high surrogate, low surrogate, "b" (indices
                           // 0 to 3), with the cursor at 4 and beforeLength 2, "b" counts as one
                           // code point. The low surrogate at 2 sets pendingSurrogate, and the
                           // high one at 1 completes the pair and counts as the second, so
                           // selectionStart ends at 1.
                           invalidBackward: while (true) {
                               // pendingSurrogate starts at zero again after each completed pair,
                               // because the break leaves the inner loop and the outer loop
                               // restarts.
                               int pendingSurrogate = 0;
                               while (true) {
                                   if (remaining == 0) {
                                       break backward;
                                   }
                                   // Running past the start of the text clamps to 0 even if code
                                   // points are still owed, unless half of a pair is pending,
                                   // which counts as malformed.
                                   if (--selectionStart < 0) {
                                       if (pendingSurrogate != 0) {
                                           break invalidBackward;
                                       }
                                       selectionStart = 0;
                                       break backward;
                                   }
                                   char charAt = editable.charAt(selectionStart);
                                   if (pendingSurrogate != 0) {
                                       if (!Character.isHighSurrogate(charAt)) {
                                           break invalidBackward;
                                       }
                                       remaining--;
                                       break;
                                   }
                                   if (!Character.isSurrogate(charAt)) {
                                       remaining--;
                                       continue;
                                   }
                                   // A high surrogate met while walking backward has no low half
                                   // after it, so the text is treated as malformed.
                                   if (Character.isHighSurrogate(charAt)) {
                                       break invalidBackward;
                                   }
                                   pendingSurrogate = 1;
                               }
                           }
                       }
                       selectionStart = -1;
                   }
                   // Step forward over afterLength code points; an unpaired surrogate gives -1
                   int remainingAfter = Math.max(afterLength, 0);
                   end = editable.length();
                   forward: {
                       if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                           // Example: with the same text, the cursor at 0 and afterLength 2, "a"
                           // counts one and moves to 1. The high surrogate moves to 2 and sets
                           // pendingSurrogate, and the low one counts the second and moves to 3,
                           // so end becomes 3.
                           invalidForward: while (true) {
                               int pendingSurrogate = 0;
                               while (true) {
                                   if (remainingAfter == 0) {
                                       end = selectionEnd;
                                       break forward;
                                   }
                                   // Reaching the end of the text leaves end at editable.length(),
                                   // set above, unless half of a pair is pending.
                                   if (selectionEnd >= end) {
                                       if (pendingSurrogate != 0) {
                                           break invalidForward;
                                       }
                                       break forward;
                                   }
                                   char charAt = editable.charAt(selectionEnd);
                                   if (pendingSurrogate != 0) {
                                       if (!Character.isLowSurrogate(charAt)) {
                                           break invalidForward;
                                       }
                                       remainingAfter--;
                                       selectionEnd++;
                                       break;
                                   }
                                   if (!Character.isSurrogate(charAt)) {
                                       remainingAfter--;
                                       selectionEnd++;
                                       continue;
                                   }
                                   // A low surrogate with no high half before it marks malformed
                                   // text.
                                   if (Character.isLowSurrogate(charAt)) {
                                       break invalidForward;
                                   }
                                   // The high half is passed now, and the next char must be its
                                   // low half.
                                   selectionEnd++;
                                   pendingSurrogate = 1;
                               }
                           }
                       }
                       end = -1;
                   }
                   // If either walk fails, nothing is deleted and false is returned.
                   if (selectionStart == -1 || end == -1) {
                       return deleted;
                   }
               } else {
                   // In char mode the bounds are only clamped. For example, a cursor at 5 with
                   // beforeLength 10 starts at 0, and the end is capped at the text length.
                   selectionStart = Math.max(selectionStart - beforeLength, 0);
                   end = Math.min(selectionEnd + afterLength, editable.length());
               }
               // Deletion happens only when EmojiGlyphSpan spans overlap the range. Each span
               // found widens the range to its full bounds, so no span that was found is cut in
               // half.
               EmojiGlyphSpan[] spans = editable.getSpans(selectionStart, end, EmojiGlyphSpan.class);
               if (spans != null && spans.length > 0) {
                   for (EmojiGlyphSpan span : spans) {
                       int spanStart = editable.getSpanStart(span);
                       int spanEnd = editable.getSpanEnd(span);
                       selectionStart = Math.min(spanStart, selectionStart);
                       end = Math.max(spanEnd, end);
                   }
                   // The widened bounds are clamped back inside the text before deleting.
                   int deleteStart = Math.max(selectionStart, 0);
                   int deleteEnd = Math.min(end, editable.length());
                   // beginBatchEdit and endBatchEdit group the deletion into one change for the
                   // input connection.
                   inputConnection.beginBatchEdit();
                   editable.delete(deleteStart, deleteEnd);
                   inputConnection.endBatchEdit();
                   deleted = true;
               }
           }
       }
       return deleted;
   }
   /**
    * True from API 33 on, or from API 30 on when the R extension version is at least 2.
    * Short-circuit evaluation means SdkExtensions is queried only on API 30 or higher.
    */
   public static boolean isPhotoPickerAvailable() {
       int sdkInt = Build.VERSION.SDK_INT;
       return sdkInt >= Build.VERSION_CODES.TIRAMISU || sdkInt >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2;
   }
   /**
    * With tunneling, fixed attributes are used: movie content, media usage and FLAG_HW_AV_SYNC.
    * Otherwise the platform attributes come from attributesConfig, so it must be non-null in that
    * case.
    */
   public static AudioAttributes getAudioAttributes(AudioAttributesConfig attributesConfig, boolean tunneling) {
       AudioAttributes audioAttributesBuild;
       if (tunneling) {
           audioAttributesBuild = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).setFlags(AudioAttributes.FLAG_HW_AV_SYNC).setUsage(AudioAttributes.USAGE_MEDIA).build();
       } else {
           audioAttributesBuild = attributesConfig.getPlatformAttributes().audioAttributes;
       }
       return audioAttributesBuild;
   }
   public static List extractUris(Intent intent) {
       // The LinkedHashSet drops duplicates and keeps first-seen order, with getData() first.
       // Example: data u1 and clip items u1, u2 and a null URI give [u1, u2].
       LinkedHashSet uris = new LinkedHashSet();
       Uri data = intent.getData();
       if (data != null) {
           uris.add(data);
       }
       ClipData clipData = intent.getClipData();
       // With neither a data URI nor clip data, an empty list is returned straight away.
       if (clipData == null && uris.isEmpty()) {
           return CollectionsKt.emptyList();
       }
       if (clipData != null) {
           int itemCount = clipData.getItemCount();
           for (int i = 0; i < itemCount; i++) {
               Uri uri = clipData.getItemAt(i).getUri();
               if (uri != null) {
                   uris.add(uri);
               }
           }
       }
       return new ArrayList<>(uris);
   }
   /**
    * Only a ResponseCodeException with code 403, 404, 410, 416, 500 or 503 qualifies. Fallback
    * type 1 is preferred with 300000 ms (5 minutes), then type 2 with 60000 ms (1 minute). Null
    * means no fallback is chosen.
    */
   public static FallbackSelection getRetryPolicy(FallbackOptions fallbackOptions, LoadErrorInfo loadErrorInfo) {
       IOException exception = loadErrorInfo.exception;
       if (!(exception instanceof ResponseCodeException)) {
           return null;
       }
       int responseCode = ((ResponseCodeException) exception).responseCode;
       if (responseCode != 403 && responseCode != 404 && responseCode != 410 && responseCode != 416 && responseCode != 500 && responseCode != 503) {
           return null;
       }
       if (fallbackOptions.isAvailable(1)) {
           return new FallbackSelection(300000L, 1);
       }
       if (fallbackOptions.isAvailable(2)) {
           return new FallbackSelection(60000L, 2);
       }
       return null;
   }
   /**
    * Falls back to Integer.MAX_VALUE when the photo picker is unavailable, so MediaStore is
    * queried only when it is available.
    */
   public static int getPickImagesMaxLimit() {
       int limit;
       if (isPhotoPickerAvailable()) {
           limit = MediaStore.getPickImagesMaxLimit();
       } else {
           limit = Integer.MAX_VALUE;
       }
       return limit;
   }
   /**
    * Returns the sentinel -9223372036854775807L instead of a delay for parsing, file-not-found,
    * permanent-source and unretriable errors. createSeekTable passes the same value.
    */
   public static long getRetryDelayMs(LoadErrorInfo loadErrorInfo) {
       long retryDelay = -9223372036854775807L;
       // The delay grows by 1000 ms per earlier failure and is capped at 5000 ms. errorCount 1
       // gives 0, 3 gives 2000, and 6 or more gives 5000.
       int earlierFailures = loadErrorInfo.errorCount - 1;
       IOException exception = loadErrorInfo.exception;
       if (!(exception instanceof ParsingException) && !(exception instanceof FileNotFoundException) && !(exception instanceof PermanentSourceException)
               && !(exception instanceof UnretriableException)) {
           Throwable th = exception;
           // Walks the whole cause chain. A SourceException with reason 2008 at any depth also
           // yields the sentinel, and a delay is computed only when the chain ends without one.
           while (true) {
               if (th != null) {
                   if ((th instanceof SourceException) && ((SourceException) th).reason == 2008) {
                       break;
                   }
                   th = th.getCause();
               } else {
                   retryDelay = Math.min(earlierFailures * 1000, 5000);
                   break;
               }
           }
       }
       return retryDelay;
   }
   /**
    * Only system apps that handle the picker action as a default activity match. resolveActivity
    * returns null when none does.
    */
   public static ResolveInfo resolvePhotoPicker(Activity activity) {
       Intrinsics.checkNotNullParameter(activity, "context");
       PackageManager packageManager = activity.getPackageManager();
       Intent intent = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");
       return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
   }
   /**
    * This method and the text hooks up to getSparseArrayList report false, return null, or hand
    * their argument back unchanged.
    */
   public boolean isSupported() {
       return false;
   }
   public void setupActivity(Activity activity) {
   }
   public boolean hasSpannableSupport(Spannable spannable) {
       return false;
   }
   public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
       return inputConnection;
   }
   public SparseIntArray[] getSparseArraysForActivity(Activity activity) {
       return null;
   }
   public SparseIntArray[] getSparseArrays() {
       return null;
   }
   public InputFilter[] filterInputFilters(InputFilter[] inputFilterArr) {
       return inputFilterArr;
   }
   public KeyListener wrapKeyListener(KeyListener keyListener) {
       return keyListener;
   }
   public SparseIntArray[] getEmptySparseArrays() {
       return null;
   }
   public void setFirstOption(boolean z) {
   }
   public void setSecondOption(boolean z) {
   }
   /**
    * Maps 7 to 6 and every other value, including 6, to 3.
    */
   public int mapSelectionType(int i) {
       return i == 7 ? 6 : 3;
   }
   public void setThirdOption(boolean z) {
   }
   public void setFourthOption(boolean z) {
   }
   public SparseIntArray[] getSparseArrayList() {
       return null;
   }
   /**
    * GET_SIGNATURES is what fills packageInfo.signatures. Throws NameNotFoundException
    * for an unknown package.
    */
   public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
       PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
       return packageInfo.signatures;
   }
   /**
    * Accepts exactly the five MIME types createDecoder handles, so the two lists must change
    * together. A null sampleMimeType gives false.
    */
   public boolean isMetadataMimeType(TrackFormat format) {
       String mimeType = format.sampleMimeType;
       return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType);
   }
   public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
       return transformationMethod;
   }
   @Override
   public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
   }
   @Override
   public void prepare() {
   }
   @Override
   public Session acquireSession(EventDispatcher eventDispatcher, TrackFormat format) {
       // A format without DRM init data gets no session. Any format with DRM init data gets a
       // session already in the error state, wrapping an UnsupportedSchemeException with code
       // 6001.
       if (format.drmInitData == null) {
           return null;
       }
       return new ErrorStateSession(new SessionException(new UnsupportedSchemeException(), 6001));
   }
   @Override
   public long read(InputReader input) {
       return -1L;
   }
   /**
    * Reports the stream as unseekable, passing the same sentinel value that getRetryDelayMs
    * returns.
    */
   @Override
   public SeekTable createSeekTable() {
       return new UnseekableTable(-9223372036854775807L);
   }
   @Override
   public SessionReference preacquireSession(EventDispatcher eventDispatcher, TrackFormat format) {
       return SessionReference.empty;
   }
   @Override
   public boolean onOpenSubMenu(MenuModel menu) {
       return false;
   }
   @Override
   public void setPlayer(Looper looper, PlayerIdentity playerIdentity) {
   }
   /**
    * Agrees with acquireSession: the result is 1 exactly when drmInitData is present, and 0
    * otherwise.
    */
   @Override
   public int getCryptoType(TrackFormat format) {
       return format.drmInitData != null ? 1 : 0;
   }
   @Override
   public void startSeek(long timeUs) {
   }
   @Override
   public Bundle toBundle() {
       // Always writes 0 under the display-mode key ID.
       Bundle bundle = new Bundle();
       bundle.putInt("androidx.browser.trusted.displaymode.KEY_ID", 0);
       return bundle;
   }
   /**
    * Each type accepted by isMetadataMimeType gets its own decoder. The emsg and DVB AIT types
    * share EventDataDecoder but with arguments 1 and 0, and a null or unlisted type falls through
    * to IllegalArgumentException.
    */
   public MetadataDecoder createDecoder(TrackFormat format) {
       String mimeType = format.sampleMimeType;
       if (mimeType != null) {
           switch (mimeType) {
               case "application/id3":
                   return new TagDecoder(null);
               case "application/x-emsg":
                   return new EventDataDecoder(1);
               case "application/x-scte35":
                   return new SpliceDecoder();
               case "application/x-icy":
                   return new StreamTitleDecoder();
               case "application/vnd.dvb.ait":
                   return new EventDataDecoder(0);
               default:
                   break;
           }
       }
       throw new IllegalArgumentException(StringConcat.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
   }
   /**
    * Produces one entry per definition, index for index. A null definition or an empty track list
    * leaves null, one track gives a FixedSelection, and more tracks give an AdaptiveSelection fed
    * with the checkpoints at the same index.
    */
   public selection.Selection[] createRenderers(SelectionDefinition[] definitions, BandwidthEstimator bandwidthEstimator) {
       // Checkpoints are built once from all definitions before the loop, and each is then read by
       // its index.
       ArrayFixedList checkpoints = AdaptiveSelection.buildCheckpoints(definitions);
       selection.Selection[] selections = new selection.Selection[definitions.length];
       int i = 0;
       while (true) {
           BaseSelection selection = null;
           if (i < definitions.length) {
               SelectionDefinition definition = definitions[i];
               if (definition != null) {
                   int[] tracks = definition.tracks;
                   if (tracks.length != 0) {
                       if (tracks.length == 1) {
                           selection = new FixedSelection(tracks[0], definition.type, definition.group);
                       } else {
                           FixedList trackCheckpoints = (FixedList) checkpoints.get(i);
                           selection = new AdaptiveSelection(definition.group, tracks, definition.type, bandwidthEstimator, 10000, 25000, 25000, trackCheckpoints);
                       }
                       selections[i] = selection;
                   }
               }
               i++;
           } else {
               return selections;
           }
       }
   }
   /**
    * API 23 and up use the builder, and offload is set only from API 29. Older levels use the
    * constructor in AudioTrack.MODE_STREAM.
    */
   public AudioTrack createAudioTrack(AudioTrackConfig config, AudioAttributesConfig attributesConfig, int audioSessionId) {
       AudioTrack audioTrackBuild;
       // Both branches use the same attributes, format, buffer size, stream mode and session ID.
       // Only the builder branch can add offload.
       if (Platform.sdkInt >= Build.VERSION_CODES.M) {
           AudioFormat audioFormat = Platform.audioFormat(config.sampleRate, config.channelConfig, config.encoding);
           AudioAttributes audioAttributes = getAudioAttributes(attributesConfig, config.tunneling);
           AudioTrack.Builder builder = new AudioTrack.Builder().setAudioAttributes(audioAttributes).setAudioFormat(audioFormat).setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(config.bufferSize).setSessionId(audioSessionId);
           if (Platform.sdkInt >= Build.VERSION_CODES.Q) {
               builder.setOffloadedPlayback(config.offload);
           }
           audioTrackBuild = builder.build();
       } else {
           audioTrackBuild = new AudioTrack(getAudioAttributes(attributesConfig, config.tunneling), Platform.audioFormat(config.sampleRate, config.channelConfig, config.encoding), config.bufferSize, AudioTrack.MODE_STREAM, audioSessionId);
       }
       return audioTrackBuild;
   }
   @Override
   public void release() {
   }

   public MediaPlaybackHelper(DefaultProxyRegistrar registrar) {
   }

   public MediaPlaybackHelper() {
   }
}
