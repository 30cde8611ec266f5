/*
 * Runs HappyBirdMain on a fresh Stage for each test and steers it only through the scene graph:
 * clicking buttons by their text, typing into its text fields and firing space or escape keys.
 * Every touch of the scene goes through fx, which runs the work on the JavaFX thread and blocks
 * the test thread until the result arrives. Screens are checked through shown, a flat list of what
 * is visible. Scores are written through the game's own writeIntoDatabase, so the database must be
 * reachable both while tests run and when the rows are deleted.
 */
package com.example.happy_bird;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives HappyBirdMain on a real Stage (needs a display and the happybirddb schema). Every test
 * uses acronyms of its own run, "t" + five digits + a letter, and deletes their rows at the end.
 */
class HappyBirdMainTest {
    /**
     * Each test appends its own letter, a to e, to this prefix, so its scores never mix into
     * another test's checks and one LIKE pattern removes them all.
     */
    private static final String RUN = "t" + (10000 + System.nanoTime() % 90000);
    /**
     * Order is the order in which collect walks the root's children.
     */
    private static final List<String> MENU = List.of("HAPPY BIRD", "START", "HIGHSCORES", "EINSTELLUNGEN");
    private HappyBirdMain game;
    private Stage stage;

    @BeforeAll
    static void startFx() {
        // Starts the toolkit once for the whole class; without implicit exit off, closing a test's
        // stage as the last window would end the platform and later runLater calls would never
        // run.
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    @AfterAll
    static void deleteRows() throws Exception {
        try (PreparedStatement ps = new MariaDB().con.prepareStatement("DELETE FROM happybirddb WHERE kuerzel LIKE ?")) {
            ps.setString(1, RUN + "%");
            ps.execute();
        }
    }

    @BeforeEach
    void startGame() throws Exception {
        // Stage creation and start must happen on the JavaFX thread.
        fx(() -> {
            game = new HappyBirdMain();
            stage = new Stage();
            game.start(stage);
        });
    }

    @AfterEach
    void closeGame() throws Exception {
        fx(() -> stage.close());
    }

    @Test
    void menuAtStartShowsHeadlineAndItsThreeButtons() throws Exception {
        assertEquals(MENU, shown());
        assertTrue(background().endsWith("Background0.png"));
    }

    @Test
    void startViewKeepsWrongNamesAndAcronymsAndOpensTheGameForGoodOnes() throws Exception {
        click("START");
        // Each pair is a name and an acronym; the expected list means the start view stays
        // unchanged after each attempt.
        String[][] wrong = {{"", "abc"}, {"anna", "abc"}, {"Anna1", "abc"}, {"Anna", "ab"}, {"Anna", "abcdefghijk"}, {"Anna", "ab_c"}, {"Äb", "abc"}};
        for (String[] input : wrong) {
            type(input[0], input[1]);
            click("SPIEL STARTEN");
            assertEquals(List.of("NAME", "KÜRZEL", "START", "SPIEL STARTEN", "ZURÜCK", "TextField", "TextField"), shown(), input[0] + "/" + input[1]);
        }
        type("Anna Maier", RUN + "a");
        click("SPIEL STARTEN");
        assertTrue(shown().contains("KÜRZEL: " + RUN + "a"));
        click("PAUSE");
        click("HAUPTMENÜ");
    }

    @Test
    void gameScreenShowsAcronymScoreBestStoredScoreBirdAndPipes() throws Exception {
        click("START");
        type("Anna Maier", RUN + "b");
        fx(() -> {
            // Two scores for the same acronym; the check below expects the larger, 7, and not the
            // last written, 3.
            game.writeIntoDatabase(7);
            game.writeIntoDatabase(3);
        });
        click("SPIEL STARTEN");
        assertEquals(List.of("KÜRZEL: " + RUN + "b", "SCORE: 0", "HIGHSCORE: 7", "PAUSE", "ImageView", "ImageView", "ImageView"), shown());
        click("PAUSE");
        click("HAUPTMENÜ");
    }

    @Test
    void roundIsSteeredScoresEndsIntoEndScreenAndRestarts() throws Exception {
        click("START");
        type("Anna Maier", RUN + "c");
        click("SPIEL STARTEN");
        //Vogel in der Lücke halten, bis die Pipes einmal vorbei sind
        long end = System.currentTimeMillis() + 20000;
        // Presses space while the bird's top is below scene y 340 and releases otherwise, e.g. y
        // 360 gives KEY_PRESSED and y 300 gives KEY_RELEASED; stops at score 1 or after 20
        // seconds.
        while (!shown().contains("SCORE: 1") && System.currentTimeMillis() < end) {
            double y = fx(() -> bird().getLayoutY());
            key(y > 340 ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED);
            Thread.sleep(20);
        }
        // Releases once more so no press is left held while waiting for the round to end.
        key(KeyEvent.KEY_RELEASED);
        waitFor("GAME OVER");
        assertTrue(shown().contains("YOUR SCORE: 1"));
        click("YOUR SCORES");
        click("ZURÜCK");
        click("YOUR SCORES");
        // Header, blank line, then one row per score as acronym, tab, points and newline.
        assertTrue(shown().contains("PLAYER\t\tSCORE\n\n" + RUN + "c\t1\n"));
        click("ZURÜCK");
        //ZURÜCK unten rechts holt die Menü-Buttons hinter den Endscreen
        click("ZURÜCK");

        click("NEU STARTEN");
        assertEquals(List.of("KÜRZEL: " + RUN + "c", "SCORE: 0", "HIGHSCORE: 1", "PAUSE", "ImageView", "ImageView", "ImageView"), shown());
        // The bird must start again near the top rather than where the last round ended.
        assertTrue(fx(() -> bird().getLayoutY()) < 400);
        waitFor("GAME OVER");
        assertTrue(shown().contains("YOUR SCORE: 0"));
        click("HAUPTMENÜ");
        assertEquals(MENU, shown());
    }

    @Test
    void pauseStopsTheRoundUntilItIsClosed() throws Exception {
        click("START");
        type("Anna Maier", RUN + "d");
        click("SPIEL STARTEN");
        click("PAUSE");
        double y = fx(() -> bird().getLayoutY());
        Thread.sleep(300);
        // Exact double comparison: while paused, layoutY must not change at all.
        assertEquals(y, fx(() -> bird().getLayoutY()));
        click("EINSTELLUNGEN");
        assertTrue(shown().containsAll(List.of("EINSTELLUNGEN", "SOUND", "Slider", "ZURÜCK")));
        click("ZURÜCK");
        click("WEITERSPIELEN");
        Thread.sleep(100);
        // A larger layoutY after resuming shows the bird moved again.
        assertTrue(fx(() -> bird().getLayoutY()) > y);
        fx(() -> Event.fireEvent(stage.getScene(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false)));
        assertTrue(shown().contains("WEITERSPIELEN"));
        click("HAUPTMENÜ");
        click("START");
        assertTrue(shown().contains("SPIEL STARTEN"));
    }

    @Test
    void highscoresListFiveBestRowsBestFirst() throws Exception {
        click("START");
        type("Anna Maier", RUN + "e");
        fx(() -> {
            // Six scores just above two billion, still below the int maximum 2147483647, so they
            // outrank any ordinary score; the list expects only 6 down to 2, dropping 2000000001.
            for (int points = 2000000001; points <= 2000000006; points++) game.writeIntoDatabase(points);
        });
        click("ZURÜCK");
        click("HIGHSCORES");
        String player = RUN + "e\t";
        assertTrue(shown().contains("PLAYER\t\tSCORE\n\n" + player + "2000000006\n" + player + "2000000005\n" + player + "2000000004\n"
                + player + "2000000003\n" + player + "2000000002\n"));
        click("ZURÜCK");
        assertEquals(MENU, shown());
    }

    @Test
    void settingsSwitchTheBackground() throws Exception {
        click("EINSTELLUNGEN");
        assertTrue(shown().containsAll(List.of("SOUND", "Slider", "ZURÜCK")));
        // The background buttons carry no text, so they are found by the empty string; find takes
        // the last such button.
        click("");
        assertTrue(background().endsWith("Background1.png"));
        click("ZURÜCK");
        assertEquals(MENU, shown());
    }

    //Runs on the JavaFX thread and waits for the result
    private static <T> T fx(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        // Times out after 10 seconds instead of hanging; an exception thrown on the JavaFX thread
        // comes back wrapped by get.
        return task.get(10, TimeUnit.SECONDS);
    }

    private static void fx(Runnable action) throws Exception {
        // Wraps a void action as a Callable returning null so both overloads share one path.
        fx(() -> {
            action.run();
            return null;
        });
    }

    //What a player sees: the text of each visible button and label, else the node's kind
    private List<String> shown() throws Exception {
        return fx(() -> {
            List<String> shown = new ArrayList<>();
            collect(stage.getScene().getRoot(), shown, new ArrayList<>());
            return shown;
        });
    }

    private void collect(Parent parent, List<String> shown, List<Node> nodes) {
        for (Node node : parent.getChildrenUnmodifiable()) {
            // Nodes whose top edge lies at scene y 700 or lower count as not seen; panes are
            // entered, not listed, so their children join the flat list.
            if (!node.isVisible() || node.localToScene(node.getBoundsInLocal()).getMinY() >= 700) continue;
            if (node instanceof Pane) collect((Pane) node, shown, nodes);
            else {
                // Labeled covers labels and buttons; other nodes appear by kind, e.g. TextField,
                // Slider or ImageView.
                shown.add(node instanceof Labeled ? ((Labeled) node).getText() : node.getClass().getSimpleName());
                nodes.add(node);
            }
        }
    }

    private Node find(String shownAs) throws Exception {
        return fx(() -> {
            List<String> shown = new ArrayList<>();
            List<Node> nodes = new ArrayList<>();
            collect(stage.getScene().getRoot(), shown, nodes);
            //Der zuletzt gelegte, also der oberste
            return nodes.get(shown.lastIndexOf(shownAs));
        });
    }

    private void click(String text) throws Exception {
        // Fails with a ClassCastException if the topmost match is a label; fire runs the button's
        // action without any mouse event.
        Button button = (Button) find(text);
        fx(() -> button.fire());
    }

    private String background() throws Exception {
        // URL of the root's first background image, checked only by its ending.
        return fx(() -> ((Pane) stage.getScene().getRoot()).getBackground().getImages().get(0).getImage().getUrl());
    }

    /**
     * Must be called on the JavaFX thread; only direct children of the root are searched, and the
     * bird is the ImageView whose image is 50 px wide.
     */
    private ImageView bird() {
        for (Node node : ((Pane) stage.getScene().getRoot()).getChildren()) {
            if (node instanceof ImageView && ((ImageView) node).getImage().getWidth() == 50) return (ImageView) node;
        }
        throw new AssertionError("no bird");
    }

    private void type(String name, String acronym) throws Exception {
        fx(() -> {
            List<TextField> fields = new ArrayList<>();
            // Only direct children of the root; the first two text fields in child order are taken
            // as name and acronym.
            for (Node node : stage.getScene().getRoot().getChildrenUnmodifiable()) {
                if (node instanceof TextField) fields.add((TextField) node);
            }
            fields.get(0).setText(name);
            fields.get(1).setText(acronym);
        });
    }

    //Space goes where a player's key goes: to the focused node, else to the scene
    private void key(EventType<KeyEvent> type) throws Exception {
        fx(() -> {
            Scene scene = stage.getScene();
            // Falls back to the scene when no node holds focus.
            Node target = scene.getFocusOwner();
            Event.fireEvent(target != null ? target : scene, new KeyEvent(type, "", "", KeyCode.SPACE, false, false, false, false));
        });
    }

    private void waitFor(String text) throws Exception {
        // Polls every 50 ms for up to 20 seconds, then checks once more so a timeout fails with
        // the missing text as message.
        long end = System.currentTimeMillis() + 20000;
        while (!shown().contains(text) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(shown().contains(text), text);
    }
}
