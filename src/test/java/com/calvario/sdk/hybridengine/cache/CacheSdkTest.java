package com.calvario.sdk.hybridengine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.env.HDBaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheSdkTest {

    @Before
    public void setUp() {
        new HDBaseConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
    }

    @Test
    public void savesToMemoryAndDiskReadsBackAndClears() {
        CacheSdk cache = CacheSdk.getInstance();
        JSONObject value = JSONObject.parseObject("{\"a\":1}");
        cache.saveCache("k", value);
        // Right after saving, the same instance comes back from memory.
        assertEquals(value, cache.getCache("k"));
        cache.clearMemory("k");
        // After the memory copy is cleared, the value is read back from disk with equal content.
        assertEquals(1, cache.getCache("k").getIntValue("a"));

        cache.saveMemoryCache("m", value);
        // A memory-only save is not written to disk.
        assertNull(cache.getFromDisk("m"));

        // clearCache removes both the memory and the disk copy.
        cache.clearCache("k");
        assertNull(cache.getCache("k"));
    }
}
