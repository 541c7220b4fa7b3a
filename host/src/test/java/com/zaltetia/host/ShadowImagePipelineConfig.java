package com.zaltetia.host;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host's part: a JVM has none of Fresco's native libraries, so the image pipeline keeps the bytes
 * it fetches (files, resources, network) in Java buffers instead of native memory, and resizes
 * pictures with its Java transcoder (type 1) instead of the native one.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {

	@Implementation
	protected int getMemoryChunkType() {
		return MemoryChunkType.BUFFER_MEMORY;
	}

	@Implementation
	protected Integer getImageTranscoderType() {
		return 1;
	}
}
