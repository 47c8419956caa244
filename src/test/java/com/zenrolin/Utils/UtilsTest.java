/*
 * Covers SaveStateIO, which saves an object under a key and restores it. It returns the given
 * sample object whenever there is nothing usable to read. Also covers IOUtils copying a file into
 * a destination from a Uri or a path, reporting success as a boolean.
 */
package com.zenrolin.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.zenrolin.data.databinding.SettingsXmlData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared sample object: every failed restore returns this very instance, which is checked with
     * assertSame.
     */
    private final SaveStateIO<SettingsXmlData> io = new SaveStateIO<>();
    private final SettingsXmlData sample = new SettingsXmlData();

    @Test
    public void stateIsSavedAndRestoredByKey()
    {
        SettingsXmlData state = new SettingsXmlData();
        state.pDebug = true;
        io.saveData(state, "settings", app);

        // With a null string, restore reads what was saved under the key; with a JSON string, the
        // string takes precedence over the saved true.
        assertTrue(io.restore(sample, SettingsXmlData.class, null, "settings", app).pDebug);
        assertFalse(io.restore(sample, SettingsXmlData.class, "{\"pDebug\":false}", "settings", app).pDebug);
    }

    @Test
    public void missingEmptyOrBrokenStateGivesTheSample()
    {
        // Nothing was saved under "none", so the sample itself comes back.
        assertSame(sample, io.restoreData(sample, SettingsXmlData.class, "none", app));
        assertSame(sample, io.restoreFromString(sample, SettingsXmlData.class, ""));
        // Truncated JSON does not throw; it returns the sample, just as an empty or null string
        // does.
        assertSame(sample, io.restoreFromString(sample, SettingsXmlData.class, "{pDebug:"));
        assertSame(sample, io.restoreFromString(sample, SettingsXmlData.class, null));
    }

    @Test
    public void filesAreCopiedFromUriOrPath() throws Exception
    {
        File src = new File(app.getCacheDir(), "src.bin");
        Files.write(src.toPath(), "bytes".getBytes());
        File dest = new File(app.getFilesDir(), "dest.bin");

        assertTrue(IOUtils.copyFromUri(app, Uri.fromFile(src), dest));
        assertEquals("bytes", new String(Files.readAllBytes(dest.toPath())));
        // The file is deleted so the path copy must create it again, rather than the first copy's
        // contents passing the check.
        dest.delete();
        assertTrue(IOUtils.copyFromPath(app, src.getPath(), dest));
        assertEquals("bytes", new String(Files.readAllBytes(dest.toPath())));
    }

    @Test
    public void missingSourceCopiesNothing()
    {
        File dest = new File(app.getFilesDir(), "dest.bin");

        // A Uri and a path that both point to files that do not exist each return false.
        assertFalse(IOUtils.copyFromUri(app, Uri.fromFile(new File(app.getCacheDir(), "none")), dest));
        assertFalse(IOUtils.copyFromPath(app, "/none/src.bin", dest));
    }
}
