/*
 * Checks when the game screen's presenter asks its view to show the download prompt, using play
 * counts that GamePresenter.sqlSave stores; the recorder fills calls with each view callback by
 * name.
 */
package com.dalnonia.app;

import com.dalnonia.app.module.game.GamePlayNewContract;
import com.dalnonia.app.module.game.GamePresenter;
import com.dalnonia.app.module.game.PlayGameNewPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the game screens keep in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void downloadPromptShowsOnceAfterThirdPlay() {
        Map<String, Object[]> calls = new HashMap<>();
        PlayGameNewPresenter presenter = new PlayGameNewPresenter();
        presenter.attach(StandIn.recorder(GamePlayNewContract.View.class, calls), null);
        GamePresenter plays = new GamePresenter();
        plays.sqlSave(7);
        plays.sqlSave(7);
        // After two saved plays of game 7, a query with 0 records no prompt; after the third save,
        // the same query records setShowDownMessagBit.
        presenter.queryisShowDownload(7, 0);
        assertFalse(calls.containsKey("setShowDownMessagBit"));
        plays.sqlSave(7);
        presenter.queryisShowDownload(7, 0);
        assertTrue(calls.containsKey("setShowDownMessagBit"));
        // Cleared so the last check sees only calls made after this point; the key recorded above
        // would otherwise stay in the map.
        calls.clear();
        presenter.queryisShowDownload(7, 5);
        assertFalse(calls.containsKey("setShowDownMessagBit"));
    }

    @Test
    public void highScoreShowsPromptForUnplayedGame() {
        Map<String, Object[]> calls = new HashMap<>();
        PlayGameNewPresenter presenter = new PlayGameNewPresenter();
        presenter.attach(StandIn.recorder(GamePlayNewContract.View.class, calls), null);
        // Game 8 has no saved plays, yet a query with 4 records the prompt.
        presenter.queryisShowDownload(8, 4);
        assertTrue(calls.containsKey("setShowDownMessagBit"));
    }
}
