package com.bralalio.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipUTest {

	@Test
	public void compressedTextComesBackWhole() throws IOException {
		String text = "{\"name\":\"现场\",\"list\":[1,2,3]}";
		assertEquals(text, ZipU.decompress(ZipU.compress(text, "UTF-8"), "UTF-8"));
	}

	@Test
	public void textThatIsNotGzipIsRefused() {
		assertThrows(IOException.class, () -> ZipU.decompress("bm90IGd6aXA=", "UTF-8"));
	}
}
