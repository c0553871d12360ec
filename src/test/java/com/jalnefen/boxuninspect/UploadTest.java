/*
 * Tests picking a picture through PhotoOptionMenus and uploading it with UploadTask against
 * StandInServer. setUp mounts external storage and resets PhotoOptionMenus.CACHE and
 * FileProvider's static cache so that paths follow the per-test storage folder; it then starts the
 * server, signs in, and builds MainActivity to host the menus. click taps a menu button, checks
 * that the menu closed, and returns the activity-for-result it started. upload runs a task and
 * idles the main looper until it is FINISHED, while onProgressUpdate values collect in a shared
 * list. The tests cover the intents, size limits, progress, file cleanup, and error code -1281 for
 * a missing file, a bad answer or no server.
 */
package com.jalnefen.boxuninspect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.jalnefen.boxuninspect.dialog.PhotoOptionMenus;
import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.http.updown.UploadBody;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.services.UploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import standin.StandInServer;

/** PhotoOptionMenus picks a picture, UploadTask compresses and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private StandInServer server;
    private Activity main;
    /**
     * Filled by every task made in task() and by the camera test's own subclass; asserted on after
     * the upload.
     */
    private final List<Integer> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // CACHE and FileProvider's roots are fixed on first use; Robolectric gives each test a new
        // external storage folder, so both start afresh as in a new process.
        PhotoOptionMenus.CACHE = PhotoOptionMenus.getSDPath() + "/jalnefenInspect/";
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        server = StandInServer.start();
        Screens.signIn("1001");
        // MainActivity hosts the menus and receives their startActivityForResult calls, which
        // shadowOf(main) then reads.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private ShadowActivity.IntentForResult click(PhotoOptionMenus menus, int id) {
        menus.findViewById(id).performClick();
        // Every button closes the menu before it acts.
        assertFalse(menus.isShowing());
        // Null when the button started nothing.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private InspectBaseResponse<String> upload(UploadTask task) throws Exception {
        // Idling the main looper in Wait.until delivers the progress and completion callbacks that
        // AsyncTask posts there; the status becomes FINISHED only after these run.
        task.execute();
        Wait.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // Once finished, get returns the result at once, without blocking.
        return task.get();
    }

    private UploadTask task(String path, boolean compress) {
        return new UploadTask(compress, path) {
            @Override
            protected void onProgressUpdate(Integer... values) {
                progress.add(values[0]);
            }
        };
    }

    /** A noisy picture, as a camera would leave it; noise keeps its JPEG large. */
    private static void picture(String path, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same picture every run, and random pixels compress poorly, which
        // keeps the JPEG over the size limit at the larger scales.
        Random random = new Random(7);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "png", new File(path));
    }

    @Test
    public void cameraPictureIsCompressedUploadedWithProgressThenDeleted() throws Exception {
        PhotoOptionMenus menus = new PhotoOptionMenus(main);
        // false asks for no crop, so the camera uses REQUEST_CAPTURE_CODE.
        menus.show(false);
        ShadowActivity.IntentForResult camera = click(menus, R.id.open_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(PhotoOptionMenus.REQUEST_CAPTURE_CODE, camera.requestCode);
        // With no section, the capture goes to the fixed temp_capture_photo.png through the
        // FileProvider authority.
        assertEquals(Uri.parse("content://com.jalnefen.boxuninspect.fileprovider/photo/temp_capture_photo.png"),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        String photo = menus.getCapturePath();
        // Writes a 1200 by 900 picture where the camera would have left it.
        picture(photo, 1200, 900);

        UploadTask task = new UploadTask("photo", photo) {
            @Override
            protected void onProgressUpdate(Integer... values) {
                progress.add(values[0]);
            }
        };
        InspectBaseResponse<String> answer = upload(task);

        assertEquals(200, answer.getErrcode());
        // The result is the server-side path of the stored file.
        assertTrue(answer.getResult(), answer.getResult().matches("upload/\\d+-upload_photo_\\d+\\.png"));
        // Progress must end at 100, rise strictly at each step, and come in more than ten updates.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
        assertTrue(progress.toString(), progress.size() > 10);
        // the compressed copy is gone, the camera's picture stays
        assertArrayEquals(new String[]{PhotoOptionMenus.TEMP_PHOTO_NAME}, new File(PhotoOptionMenus.CACHE).list());

        byte[] sent;
        // Reads back the bytes the server stored, to check what was actually sent.
        try (InputStream in = new URL("http://pict.example/" + answer.getResult()).openStream()) {
            sent = in.readAllBytes();
        }
        // MAX counts kilobytes, so the limit in bytes is MAX * 1024.
        assertTrue(sent.length <= UploadTask.MAX * 1024);
        // The bytes are JPEG even though the stored name ends in .png.
        assertEquals((byte) 0xFF, sent[0]);
        assertEquals((byte) 0xD8, sent[1]); // JPEG
        // noise does not fit at 80 %, so it was scaled further
        assertTrue(ImageIO.read(new ByteArrayInputStream(sent)).getWidth() < 960);
    }

    @Test
    public void pictureTooLargeEvenAtTheSmallestScaleKeepsThatScale() throws Exception {
        String photo = PhotoOptionMenus.CACHE + "big.png";
        new File(PhotoOptionMenus.CACHE).mkdirs();
        picture(photo, 1200, 900);
        String small = PhotoOptionMenus.pictureCompress(photo, 1);
        // A limit of 1 KB cannot be met, so the compressor keeps its smallest scale, which for a
        // 1200-wide picture gives 119 pixels.
        assertEquals(119, ImageIO.read(new File(small)).getWidth());
    }

    @Test
    public void bodyWrittenTwiceReachesBothSinks() throws Exception {
        // Each writeTo must emit the whole inner body again, so the second sink gets the same text
        // as the first.
        UploadBody body = new UploadBody();
        body.setRequestBody(RequestBody.create(MediaType.parse("text/plain"), "plain"));
        for (int i = 0; i < 2; i++) {
            Buffer sink = new Buffer();
            body.writeTo(sink);
            assertEquals("plain", sink.readUtf8());
        }
    }

    @Test
    public void emptyOrMalformedAnswerGivesError() throws Exception {
        File file = new File(main.getCacheDir(), "report.txt");
        for (String answer : new String[]{"", "<html>"}) {
            Files.write(file.toPath(), "plain".getBytes());
            UploadTask task = task(file.getPath(), false);
            // The task's HTTP client is swapped for one whose interceptor answers 200 with the
            // given body, so no network is used; both an empty answer and a non-JSON answer must
            // become error -1281.
            ReflectionHelpers.setField(task, "HTTP", new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                    .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build()).build());
            // doInBackground runs directly on the test thread, without going through AsyncTask.
            assertEquals(-1281, task.doInBackground().getErrcode());
            // The file is deleted even when the answer cannot be parsed.
            assertFalse(file.exists());
        }
    }

    @Test
    public void missingFileGivesErrorWithoutRequest() throws Exception {
        String missing = PhotoOptionMenus.CACHE + "none.png";
        // With or without compression, a missing file is caught before any request, with a null
        // result and no progress reported.
        for (boolean compress : new boolean[]{true, false}) {
            InspectBaseResponse<String> answer = upload(task(missing, compress));
            assertEquals(-1281, answer.getErrcode());
            assertNull(answer.getResult());
        }
        assertTrue(progress.isEmpty());
    }

    @Test
    public void uncompressedFileIsSentAsItIsAndUnreachableServerGivesError() throws Exception {
        File file = new File(main.getCacheDir(), "report.txt");
        Files.write(file.toPath(), "plain".getBytes());
        // Without compression the bytes go as they are, and the file is deleted after a successful
        // upload.
        InspectBaseResponse<String> answer = upload(task(file.getPath(), false));
        assertEquals(200, answer.getErrcode());
        assertFalse(file.exists());
        try (InputStream in = new URL("http://pict.example/" + answer.getResult()).openStream()) {
            assertEquals("plain", new String(in.readAllBytes()));
        }

        // With the server closed the upload fails, and the file is still deleted.
        server.close();
        Files.write(file.toPath(), "plain".getBytes());
        answer = upload(task(file.getPath(), false));
        assertEquals(-1281, answer.getErrcode());
        assertFalse(file.exists());
    }

    @Test
    public void albumAndCameraIntentsFollowCropAndSection() {
        PhotoOptionMenus menus = new PhotoOptionMenus(main);
        // true asks for a crop, so the album uses REQUEST_PHOTO_CROP_CODE and a chooser that wraps
        // an ACTION_GET_CONTENT intent for images.
        menus.show(true);
        ShadowActivity.IntentForResult album = click(menus, R.id.open_album);
        assertEquals(PhotoOptionMenus.REQUEST_PHOTO_CROP_CODE, album.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
        assertEquals("选择图片", album.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent pick = album.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));

        menus.show(false);
        assertEquals(PhotoOptionMenus.REQUEST_PHOTO_CODE, click(menus, R.id.open_album).requestCode);

        // with a section each capture gets its own file
        menus.show(true, 2);
        // With a section, no capture path exists until the camera is tapped.
        assertNull(menus.getCapturePath());
        ShadowActivity.IntentForResult camera = click(menus, R.id.open_camera);
        assertEquals(PhotoOptionMenus.REQUEST_CAPTURE_CROP_CODE, camera.requestCode);
        assertTrue(menus.getCapturePath(),
                new File(menus.getCapturePath()).getName().matches("temp_photo_\\d+\\.png"));
        assertEquals(menus.getTempUri(), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The section passed to show is kept as the index.
        assertEquals(2, menus.getIndex());

        menus.show(false);
        // Cancel only closes the menu and starts nothing.
        click(menus, R.id.cancel);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void showPictureButtonIsHiddenAndCallsTheListener() {
        PhotoOptionMenus menus = new PhotoOptionMenus(main);
        List<String> shown = new ArrayList<>();
        menus.setListener(shown::add);
        // Given a category id, the menu hides the show-picture button and its divider;
        // performClick still runs the hidden button's listener, which passes null to the callback
        // and starts no activity.
        menus.show(false, "7");
        assertEquals(View.GONE, menus.findViewById(R.id.show_picture).getVisibility());
        assertEquals(View.GONE, menus.findViewById(R.id.v_line).getVisibility());
        assertNull(click(menus, R.id.show_picture));
        assertEquals(1, shown.size());
        assertNull(shown.get(0));
        // The category id passed to show is kept for getCategoryId.
        assertEquals("7", menus.getCategoryId());
    }
}
