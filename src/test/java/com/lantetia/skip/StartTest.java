package com.lantetia.skip;

import com.lantetia.skip.tt.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity as the launcher opens it. Prints what the first screen shows.
 */
public class StartTest extends AppTest {

    @Test
    public void homeScreenShowsTheAddTileAndEmptyTotals() {
        MainActivity main = startApp();
        List<String> shown = texts(main.getWindow().getDecorView());
        System.out.println("First screen: " + shown);
        assertTrue(shown.contains("添加"));
        assertTrue(shown.contains("无记录"));
        assertEquals(5, shown.stream().filter("0"::equals).count());
    }
}
