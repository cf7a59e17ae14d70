/*
 * Robolectric tests of MediaPlaybackHelper covering load-error retries and fallbacks, metadata
 * decoders, DRM sessions, track selections, seeking, photo picking, emoji-aware deletion, audio
 * attributes, package signatures and small mappings. Each test feeds fixed inputs and pins the
 * exact result, so these numbers are the behavior a change must keep.
 */
package app.pigeon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.AudioAttributes;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import collect.ArrayFixedList;
import datasource.PermanentSourceException;
import datasource.ResponseCodeException;
import datasource.SourceException;
import drm.ErrorStateSession;
import drm.SessionReference;
import drm.UnsupportedSchemeException;
import emoji.EmojiGlyphSpan;
import eventdata.EventDataDecoder;
import extractor.UnseekableTable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import loading.FallbackOptions;
import loading.FallbackSelection;
import loading.UnretriableException;
import media.AudioAttributesConfig;
import media.ParsingException;
import media.TrackFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import picker.ImageAndVideoFilter;
import picker.ImageFilter;
import picker.MediaFilter;
import picker.VideoFilter;
import selection.AdaptiveSelection;
import selection.FixedSelection;
import selection.SelectionDefinition;
import splicing.SpliceDecoder;
import streamtitle.StreamTitleDecoder;
import tagdata.TagDecoder;
import util.LoadErrorInfo;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackHelperTest {
   /**
    * Expected wherever the helper reports an unset delay or duration.
    */
   static final long UNSET = -9223372036854775807L;
   final MediaPlaybackHelper helper = new MediaPlaybackHelper();

   /**
    * Wraps one error and its attempt count the way the helper receives them.
    */
   private static long delay(IOException error, int errorCount) {
       return MediaPlaybackHelper.getRetryDelayMs(new LoadErrorInfo(error, errorCount));
   }

   @Test
   public void loadErrorsGetARetryDelayAndAFallback() {
       // Plain IOExceptions get a delay that grows with the count: 1 gives 0, 3 gives 2000 and 7
       // gives 5000.
       assertEquals(0, delay(new IOException(), 1));
       assertEquals(2000, delay(new IOException(), 3));
       assertEquals(5000, delay(new IOException(), 7));
       // A SourceException with code 2000 at count 2 is still retried, after 1000 ms.
       assertEquals(1000, delay(new SourceException(2000), 2));
       assertEquals(UNSET, delay(new ParsingException(), 2));
       assertEquals(UNSET, delay(new FileNotFoundException(), 2));
       assertEquals(UNSET, delay(new PermanentSourceException(), 2));
       assertEquals(UNSET, delay(new UnretriableException(), 2));
       // The outer IOException alone would be retried, so the helper must look through the cause
       // chain, two levels down here, to find the SourceException with code 2008.
       assertEquals(UNSET, delay(new IOException(new IllegalStateException(new SourceException(2008))), 2));

       // A 404 on the first attempt; the four option counts decide which fallback comes back, if
       // any.
       LoadErrorInfo notFound = new LoadErrorInfo(new ResponseCodeException(404), 1);
       FallbackSelection location = MediaPlaybackHelper.getRetryPolicy(new FallbackOptions(2, 0, 2, 0), notFound);
       // With options 2, 0, 2, 0 the result is type 1 for 300000 ms, which is five minutes.
       assertEquals(1, location.type);
       assertEquals(300000L, location.exclusionDurationMs);
       FallbackSelection track = MediaPlaybackHelper.getRetryPolicy(new FallbackOptions(2, 1, 3, 1), notFound);
       // With options 2, 1, 3, 1 it is type 2 for 60000 ms instead.
       assertEquals(2, track.type);
       assertEquals(60000L, track.exclusionDurationMs);
       // There is no fallback for options 1, 0, 2, 1, nor for a 401 or a plain IOException with
       // the first options.
       assertNull(MediaPlaybackHelper.getRetryPolicy(new FallbackOptions(1, 0, 2, 1), notFound));
       assertNull(MediaPlaybackHelper.getRetryPolicy(new FallbackOptions(2, 0, 2, 0), new LoadErrorInfo(new ResponseCodeException(401), 1)));
       assertNull(MediaPlaybackHelper.getRetryPolicy(new FallbackOptions(2, 0, 2, 0), new LoadErrorInfo(new IOException(), 1)));
   }

   @Test
   public void metadataTypesAndDecodersAgree() {
       // The two arrays are parallel, pairing each MIME type with the decoder class it must
       // produce.
       String[] types = {"application/id3", "application/x-emsg", "application/x-scte35", "application/x-icy", "application/vnd.dvb.ait"};
       Class<?>[] decoders = {TagDecoder.class, EventDataDecoder.class, SpliceDecoder.class, StreamTitleDecoder.class, EventDataDecoder.class};
       for (int i = 0; i < types.length; i++) {
           TrackFormat format = new TrackFormat(types[i], null);
           assertTrue(helper.isMetadataMimeType(format));
           assertSame(decoders[i], helper.createDecoder(format).getClass());
       }
       // The emsg and ait types share EventDataDecoder and differ only in kind, 1 and 0.
       assertEquals(1, ((EventDataDecoder) helper.createDecoder(new TrackFormat(types[1], null))).kind);
       assertEquals(0, ((EventDataDecoder) helper.createDecoder(new TrackFormat(types[4], null))).kind);
       TrackFormat video = new TrackFormat("video/mp4", null);
       assertFalse(helper.isMetadataMimeType(video));
       assertEquals("Attempted to create decoder for unsupported MIME type: video/mp4",
               assertThrows(IllegalArgumentException.class, () -> helper.createDecoder(video)).getMessage());
       assertThrows(IllegalArgumentException.class, () -> helper.createDecoder(new TrackFormat(null, null)));
   }

   @Test
   public void drmSessionsFailForProtectedTracksOnly() {
       // The test marks the protected track by giving it a non-null second argument.
       TrackFormat clear = new TrackFormat("video/mp4", null), protectedTrack = new TrackFormat("video/mp4", new Object());
       assertNull(helper.acquireSession(null, clear));
       assertEquals(0, helper.getCryptoType(clear));
       // A protected track gets a session that is already in error, code 6001 caused by
       // UnsupportedSchemeException, rather than null or a throw.
       ErrorStateSession session = (ErrorStateSession) helper.acquireSession(null, protectedTrack);
       assertEquals(6001, session.error.errorCode);
       assertTrue(session.error.getCause() instanceof UnsupportedSchemeException);
       assertEquals(1, helper.getCryptoType(protectedTrack));
       assertSame(SessionReference.empty, helper.preacquireSession(null, protectedTrack));
   }

   @Test
   public void selectionsAreFixedForOneTrackAndAdaptiveForSeveral() {
       Object group = new Object();
       // Four slots: null, no tracks, one track and three tracks. The result keeps the same length
       // and indices.
       SelectionDefinition[] definitions = {
               null, new SelectionDefinition(group, new int[0], 0), new SelectionDefinition(group, new int[] {3}, 1), new SelectionDefinition(group, new int[] {0, 2, 4}, 2)};
       selection.Selection[] selections = helper.createRenderers(definitions, null);
       assertEquals(4, selections.length);
       assertNull(selections[0]);
       assertNull(selections[1]);
       // One track gives a FixedSelection that keeps the definition's type, 1.
       FixedSelection fixed = (FixedSelection) selections[2];
       assertArrayEquals(new int[] {3}, fixed.tracks);
       assertEquals(1, fixed.type);
       // Several tracks give an AdaptiveSelection that shares the group object and whose
       // checkpoints equal its track indices.
       AdaptiveSelection adaptive = (AdaptiveSelection) selections[3];
       assertArrayEquals(new int[] {0, 2, 4}, adaptive.tracks);
       assertSame(group, adaptive.group);
       assertEquals(List.of(0, 2, 4), adaptive.checkpoints);
       // Every slot gets a list, and the list is empty for the three non-adaptive slots.
       ArrayFixedList checkpoints = AdaptiveSelection.buildCheckpoints(definitions);
       assertEquals(List.of(List.of(), List.of(), List.of(), List.of(0, 2, 4)), checkpoints);
   }

   @Test
   public void seekingIsNotSupported() {
       // The seek table reports an unset duration, and read returns -1 for a null input.
       assertEquals(UNSET, ((UnseekableTable) helper.createSeekTable()).durationUs);
       assertEquals(-1L, helper.read(null));
   }

   @Test
   public void photoPickerHelpers() {
       assertTrue(MediaPlaybackHelper.isPhotoPickerAvailable());
       assertEquals(MediaStore.getPickImagesMaxLimit(), MediaPlaybackHelper.getPickImagesMaxLimit());
       assertEquals("image/*", MediaPlaybackHelper.mimeTypeForInput(new ImageFilter()));
       assertEquals("video/*", MediaPlaybackHelper.mimeTypeForInput(new VideoFilter()));
       assertNull(MediaPlaybackHelper.mimeTypeForInput(new ImageAndVideoFilter()));
       // A MediaFilter subtype outside the three known ones falls through Kotlin's when and throws
       // NoWhenBranchMatchedException.
       assertThrows(NoWhenBranchMatchedException.class, () -> MediaPlaybackHelper.mimeTypeForInput(new MediaFilter() {}));

       Activity activity = Robolectric.buildActivity(Activity.class).get();
       assertNull(MediaPlaybackHelper.resolvePhotoPicker(activity));
       ResolveInfo picker = new ResolveInfo();
       picker.activityInfo = new ActivityInfo();
       picker.activityInfo.packageName = "picker.app";
       picker.activityInfo.name = "Picker";
       picker.activityInfo.applicationInfo = new ApplicationInfo();
       // The resolver entry is marked as a system app before it is registered for the PICK_IMAGES
       // action.
       picker.activityInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
       shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), picker);
       assertEquals("picker.app", MediaPlaybackHelper.resolvePhotoPicker(activity).activityInfo.packageName);

       Uri first = Uri.parse("content://media/1"), second = Uri.parse("content://media/2");
       Intent picked = new Intent().setData(first);
       ClipData clip = ClipData.newRawUri(null, second);
       clip.addItem(new ClipData.Item(first));
       clip.addItem(new ClipData.Item(second));
       picked.setClipData(clip);
       // The intent's data is first, and the clip lists second, first, second; the result has each
       // URI once, first then second.
       assertEquals(List.of(first, second), MediaPlaybackHelper.extractUris(picked));
       // An intent with neither data nor clip gives Kotlin's shared empty list, by reference.
       assertSame(CollectionsKt.emptyList(), MediaPlaybackHelper.extractUris(new Intent()));
   }

   /**
    * Puts the cursor at cursor with no selection, then deletes before and after units around it
    * through a fresh input connection; inCodePoints chooses code points over chars.
    */
   private static boolean delete(Editable text, int cursor, int before, int after, boolean inCodePoints) {
       Selection.setSelection(text, cursor);
       BaseInputConnection connection = new BaseInputConnection(new View(RuntimeEnvironment.getApplication()), true);
       return MediaPlaybackHelper.deleteSurroundingText(connection, text, before, after, inCodePoints);
   }

   private static Editable withEmoji() {
       // Six chars: a, b, a surrogate pair at indices 2 and 3, c, d. The span covers exactly the
       // pair.
       SpannableStringBuilder text = new SpannableStringBuilder("ab\uD83D\uDE00cd");
       text.setSpan(new EmojiGlyphSpan(), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
       return text;
   }

   @Test
   public void emojiDeletionTakesWholeSpans() {
       Editable text = withEmoji();
       // With the cursor right after the pair and one code point deleted backward, the whole span
       // goes.
       assertTrue(delete(text, 4, 1, 0, true));
       assertEquals("abcd", text.toString());
       text = withEmoji();
       // With the cursor before the pair and one char deleted forward, the whole pair goes again,
       // not half of it.
       assertTrue(delete(text, 2, 0, 1, false));
       assertEquals("abcd", text.toString());
       text = withEmoji();
       // With the cursor between the two halves, deleting one char each way removes just the span.
       assertTrue(delete(text, 3, 1, 1, false));
       assertEquals("abcd", text.toString());

       // Left alone: no span in range, a negative length, a selection, an unpaired surrogate.
       text = withEmoji();
       // Deleting a before cursor 1 touches no span, so the helper declines and returns false.
       assertFalse(delete(text, 1, 1, 0, false));
       assertFalse(delete(text, 4, -1, 0, true));
       Selection.setSelection(text, 0, 4);
       assertFalse(MediaPlaybackHelper.deleteSurroundingText(new BaseInputConnection(new View(RuntimeEnvironment.getApplication()), true), text, 1, 1, false));
       // Counting in code points from cursor 3, inside the pair, meets half a pair on either side.
       assertFalse(delete(text, 3, 1, 0, true));
       assertFalse(delete(text, 3, 0, 1, true));
       assertEquals("ab\uD83D\uDE00cd", text.toString());
   }

   @Test
   public void audioTracksAndAttributes() {
       AudioAttributesConfig speech = new AudioAttributesConfig(AudioAttributes.CONTENT_TYPE_SPEECH, 0, AudioAttributes.USAGE_VOICE_COMMUNICATION);
       // Tunneling overrides the config, giving content type movie, usage media and the hardware
       // A/V sync flag.
       AudioAttributes tunneled = MediaPlaybackHelper.getAudioAttributes(speech, true);
       assertEquals(AudioAttributes.CONTENT_TYPE_MOVIE, tunneled.getContentType());
       assertEquals(AudioAttributes.USAGE_MEDIA, tunneled.getUsage());
       assertEquals(AudioAttributes.FLAG_HW_AV_SYNC, tunneled.getFlags() & AudioAttributes.FLAG_HW_AV_SYNC);
       AudioAttributes configured = MediaPlaybackHelper.getAudioAttributes(speech, false);
       assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, configured.getUsage());
       assertEquals(AudioAttributes.CONTENT_TYPE_SPEECH, configured.getContentType());
   }

   @Test
   public void signaturesDisplayModeAndSelectionTypes() throws Exception {
       PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
       PackageInfo info = new PackageInfo();
       info.packageName = "signed.app";
       info.signatures = new Signature[] {new Signature("0102")};
       shadowOf(packageManager).installPackage(info);
       // The installed package's signatures come back, and an unknown package throws
       // NameNotFoundException.
       assertArrayEquals(info.signatures, helper.getSignatures(packageManager, "signed.app"));
       assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getSignatures(packageManager, "missing.app"));
       // The -1 default makes an absent key fail, so the bundle must hold display mode 0.
       assertEquals(0, helper.toBundle().getInt("androidx.browser.trusted.displaymode.KEY_ID", -1));
       // Two fixed points of the selection-type mapping: 7 maps to 6 and 1 maps to 3.
       assertEquals(6, helper.mapSelectionType(7));
       assertEquals(3, helper.mapSelectionType(1));
   }
}
