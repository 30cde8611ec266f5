/*
 * Runs a side-scrolling bird game in one JavaFX window. A single pane is reused for the main menu,
 * the play field, a pause overlay and a game-over overlay, and the code switches between them by
 * toggling visibility and by adding or removing child nodes. A 16 ms timeline drives moveGame,
 * which moves the bird by the Movement that Space press and release set, scrolls the pipes, counts
 * points and ends the round on a collision. Each finished round inserts a row through the MariaDB
 * object, and the menu and end screen read back the best five scores overall or for one acronym.
 * The pause button, Escape and the overlays share the menuScreenRunning and gamePaused flags, and
 * each new round needs the bird and pipe views off the pane first, because generateGameScreen adds
 * them again.
 */
package com.example.happy_bird;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.util.Duration;

public class HappyBirdMain extends Application {
    private final Button endscreenTest = new Button("Endscreentest");

    //Datenbankanbindung
    MariaDB datenbank = new MariaDB();

    //Panes und Scenes
    private final Pane pane = new Pane();
    /**
     * Overlays that are added to pane only while shown; each must be removed before its next add,
     * because a pane cannot list the same child twice.
     */
    private final Pane  pause = new Pane(), endScreen = new Pane();
    /**
     * The 800 x 700 size is the frame moveGame uses: pipes come round at x 800, and the bird is
     * out once its bottom passes y 700.
     */
    private final Scene scene = new Scene(pane, 800, 700);
    // Labels
    private final Label     nameLabel = new Label("NAME"),
                            acronymLabel = new Label("KÜRZEL"),
                            headline = new Label("HAPPY BIRD"),
                            soundLabel = new Label("SOUND"),
                            currentScoreLabel = new Label("SCORE: "),
                            highscoreLabel = new Label("HIGHSCORE: "),
                            pauseMenuLabel = new Label("PAUSE"),
                            soundLabelPause = new Label("SOUND"),
                            highscoreMenuLabel = new Label(),
                            currentScoreEndscreenLabel = new Label("YOUR SCORE: "),
                            endScreenHeadline = new Label("GAME OVER");
    /**
     * The order sets the menu column in generateMenueScene, so nameLabel sits at y 225 and
     * acronymLabel at 375, above their text fields.
     */
    private final Label[]   labels = {  nameLabel,
                                        acronymLabel,
                                        soundLabel,
                                        currentScoreLabel,
                                        highscoreLabel,
                                        highscoreMenuLabel},
                            headlineLabels = {  headline};
    //Buttons
    private final Button   startButton = new Button("START"),
                            highscoresButton = new Button("HIGHSCORES"),
                            settingsButton = new Button("EINSTELLUNGEN"),
                            startGameButton = new Button("SPIEL STARTEN"),
                            menuButton = new Button("ZURÜCK"),
                            pauseButton = new Button("PAUSE"),
                            continueButton = new Button("WEITERSPIELEN"),
                            settingsButtonPause = new Button("EINSTELLUNGEN"),
                            menuButtonPause = new Button("HAUPTMENÜ"),
                            backButtonPause = new Button("ZURÜCK"),
                            background1 = new Button(),
                            background2 = new Button(),
                            backMenuButton = new Button("HAUPTMENÜ"),
                            restartGameButton = new Button("NEU STARTEN"),
                            personalHighscoresButton = new Button("YOUR SCORES"),
                            backEndscreenButton = new Button("ZURÜCK");
    /**
     * Every entry gets the same column layout in generateMenueScene and is hidden together in
     * startButtonClick; pauseButtons and endscreenButtons are the subsets moved into the two
     * overlays, and their order sets the y positions there.
     */
    private final Button[]  buttons = { startButton, highscoresButton, settingsButton, startGameButton, menuButton, pauseButton,
                                        continueButton, settingsButtonPause, menuButtonPause, backButtonPause, backMenuButton, restartGameButton,
                                        personalHighscoresButton, backEndscreenButton},
                            pauseButtons = {    continueButton, settingsButtonPause, menuButtonPause,
                                                backButtonPause},
                            backgroundButtons = {   background1,
                                                    background2},
                            endscreenButtons = {    backMenuButton,
                                                    restartGameButton,
                                                    personalHighscoresButton,
                                                    backEndscreenButton};

    //Textfields
    private final TextField name = new TextField(), acronym = new TextField();
    /**
     * The acronym field's text is read afresh at each call and serves as the player key in
     * getPlayerHighscore, calculatePersonalHighscores and writeIntoDatabase.
     */
    private final TextField[] inputFields = {name, acronym};
    //Slider
    private final Slider soundSlider = new Slider(), soundSliderPause = new Slider();

    //Bilder
    private final Image bird = new Image("file:src/main/resources/com/example/happy_bird/pics/bird.png", 50, 35, false, false);
    /**
     * The pipes are 86 px wide, the literal that moveGame uses for the right edge in the scoring
     * check and in the wrap threshold.
     */
    private final Image upperPipe = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeOben.png", 86, 300, false, false);
    private final Image lowerPipe = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeUnten.png", 86, 300, false, false);
    /**
     * One view per image serves every round, so the same three nodes are added and removed each
     * time; the bird is 50 x 35 px, the height used by moveGame's bottom-edge check.
     */
    private final ImageView birdView = new ImageView(bird), upperPipeView = new ImageView(upperPipe), lowerPipeView = new ImageView(lowerPipe);

    //Spielablauf: ein Schritt alle 16 ms
    private Movement movement = Movement.None;
    /**
     * Reset to 0 in generateGameScreen and raised by one for each pipe pass.
     */
    private int score;
    /**
     * At one step per 16 ms (about 62.5 per second) and 4 px per step, the pipes scroll about 250
     * px per second; start() sets the cycle count.
     */
    private final Timeline gameLoop = new Timeline(new KeyFrame(Duration.millis(16), event -> moveGame()));

    //Bool
    private boolean menuScreenRunning;
    /**
     * menuScreenRunning makes the pause button and Escape do nothing while the menu or the end
     * screen is shown.
     * gamePaused is passed to pauseButtonClick, where false opens the overlay and true closes it,
     * and it is flipped after every pause press.
     */
    private boolean gamePaused;

    //Objekte
    private FormatingClass formatingClass = new FormatingClass();

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        stage.setTitle("Happy Bird");
        stage.setScene(scene);
        // The default cycle count is 1, which would fire the 16 ms frame once; INDEFINITE lets
        // play and stop resume and halt a repeating loop.
        gameLoop.setCycleCount(Animation.INDEFINITE);

        //Startet Menü
        generateMenueScene();

        //Aktionen der Menü Buttons
        startButton.setOnAction(event -> startButtonClick());
        settingsButton.setOnAction(event -> settingsButtonClick());
        highscoresButton.setOnAction(event -> highscoresButtonClick());
        menuButton.setOnAction(event -> menuButtonClick());
        // Sets gamePaused before starting the game. startButtonClick later swaps this handler for
        // one that leaves the flag alone.
        startGameButton.setOnAction(event -> {
            gamePaused = true;
            startGameButtonClick();
        });

        stage.show();
    }

    /**
     * Builds the main menu at launch and again when a round is left from the pause menu or the end
     * screen. It first prints the table through dataQuery, sets menuScreenRunning so pause input
     * is ignored, and resets positions, texts and visibility so state from a round does not carry
     * over.
     */
    public void generateMenueScene() {
        dataQuery();
        menuScreenRunning = true;
        //Hintergrundformatierung
        String img = "file:src/main/resources/com/example/happy_bird/pics/Background0.png";
        BackgroundImage backgroundImage = formatingClass.backgroundFormating(img);
        Background background = new Background(backgroundImage);
        pane.setBackground(background);

        //Labelformatierung
        formatingClass.labelsFormating(labels, pane);
        //Überschriftformatierung
        formatingClass.headlineFormating(headlineLabels,pane);
        headline.setText("HAPPY BIRD");

        //Labelpositionen
        int yPositionLabels = 225;
        // Six labels at a 150 px step land on y 225, 375, 525, 675, 825 and 975; the later pages
        // move or hide the lower ones.
        for (Label label : labels) {
            label.setLayoutX(275);
            label.setLayoutY(yPositionLabels);
            yPositionLabels += 150;
        }

        headline.setLayoutX(250);
        headline.setLayoutY(100);
        headline.setVisible(true);
        // soundLabel, third in the list and so at 525, shares row 225 with nameLabel; the two
        // appear on different pages.
        soundLabel.setLayoutY(225);

        //Buttonformatierung
        formatingClass.buttonsFormating(buttons, pane);
        //Buttonpositionen
        int yPositionButtons = 225;
        // startButton lands at 225, highscoresButton at 325 and settingsButton at 425; the other
        // buttons are repositioned when their view opens.
        for (Button button : buttons) {
            button.setLayoutX(300);
            button.setLayoutY(yPositionButtons);
            yPositionButtons += 100;
            button.setVisible(true);
        }
        //Einstellungen
        menuButton.setLayoutX(575);
        // The bottom-right spot, the same one pauseButton takes in the game.
        menuButton.setLayoutY(625);
        menuButton.setVisible(false);
        startGameButton.setVisible(false);
        continueButton.setVisible(false);
        settingsButtonPause.setVisible(false);
        //Formatierung Buttons für die Hintergrundauswahl
       formatingClass.backgroundButtonsFormating(backgroundButtons, pane);
        background1.setVisible(false);
        background2.setVisible(false);

        formatingClass.textfieldsFormating(inputFields, pane);
        //Textfeldpositionen
        int yPositionInputFields = 290;
        // The fields land at 290 and 440, 65 px below the NAME label at 225 and the KÜRZEL label
        // at 375.
        for (TextField feld : inputFields) {
            feld.setLayoutX(275);
            feld.setLayoutY(yPositionInputFields);
            yPositionInputFields += 150;
        }

        //Sliderformatierung
        formatingClass.soundSliderFormating(soundSlider, pane);
    }

    /**
     * Switches the pane to the play field and starts the round with the bird and the pipes at their
     * start. The end screen's restart and back paths take the three views off the pane again.
     */
    public void generateGameScreen() {
        // Cleared so the pause button and Escape act during this round; moveGame sets it again
        // when the round ends.
        menuScreenRunning = false;
        //Highscoreverarbeitung
        int playerhighscore = getPlayerHighscore();

        // Read before the round is played, so the shown value never includes this round; an
        // acronym with no stored rows shows 0.
        highscoreLabel.setText("HIGHSCORE: " + playerhighscore);
        // nameLabel doubles as the in-game player tag; startButtonClick sets its text back to
        // NAME.
        nameLabel.setText("KÜRZEL: " + acronym.getText());

        //Textfelder und Labels auf unsichtbar setzen
        for (TextField feld : inputFields) {
            feld.setVisible(false);
        }
        for (Label label : labels) {
            label.setVisible(false);
        }
        headline.setVisible(false);

        //Platzierung Game Buttons
        nameLabel.setLayoutX(10);
        nameLabel.setLayoutY(10);
        nameLabel.setVisible(true);
        currentScoreLabel.setLayoutX(540);
        currentScoreLabel.setLayoutY(10);
        currentScoreLabel.setVisible(true);
        highscoreLabel.setLayoutX(540);
        highscoreLabel.setLayoutY(70);
        highscoreLabel.setVisible(true);
        // Same spot as menuButton on the menu pages.
        pauseButton.setLayoutX(575);
        pauseButton.setLayoutY(625);
        pauseButton.setVisible(true);
        startGameButton.setVisible(false);
        menuButton.setVisible(false);
        startButton.setVisible(false);
        highscoresButton.setVisible(false);
        settingsButton.setVisible(false);

        //Vogel in die Szene setzen
        pane.getChildren().add(birdView);
        // Start height 325 puts the bird (325 to 360) inside the pipe gap from 300 to 430.
        birdView.setLayoutY(325);
        // x stays 50 for the whole round: moveGame changes only y, and the scoring check compares
        // the pipe edge with this x.
        birdView.setLayoutX(50);

        //Pipes in die Szene setzen
        // The upper pipe covers y 0–300 and the lower pipe starts at 430, leaving a 130 px gap. At
        // height 300 the lower pipe reaches 730, which is 30 px past the scene bottom.
        pane.getChildren().add(upperPipeView);
        // Starting at x 400 and moving 4 px per step, the first point comes on step 110, when x
        // goes from -36 to -40, about 1.76 s into the round.
        upperPipeView.setLayoutX(400);
        upperPipeView.setLayoutY(0);

        pane.getChildren().add(lowerPipeView);
        lowerPipeView.setLayoutX(400);
        lowerPipeView.setLayoutY(430);

        //Runde starten
        score = 0;
        // Otherwise the label would still show the last round's score.
        currentScoreLabel.setText("SCORE: " + score);
        // Down means the bird falls from the first step until Space is held.
        movement = Movement.Down;
        gameLoop.play();
    }

    /**
     * One step of the round: the bird moves by its Movement, the pipes move left and come round
     * again, and each pass of the pipes past the bird scores a point. Touching a pipe or leaving
     * the scene stores the score and opens the end screen.
     */
    private void moveGame() {
        //Vogel bewegen
        if (movement == Movement.Up) birdView.setLayoutY(birdView.getLayoutY() - 3);
        else if (movement == Movement.Down) birdView.setLayoutY(birdView.getLayoutY() + 3);

        //Pipes bewegen, Punkt sobald sie am Vogel vorbei sind
        double pipeX = upperPipeView.getLayoutX() - 4;
        // Counts on the one step where the pipe's right edge (x + 86) crosses the bird's x of 50:
        // from x -36 to -40 the edge moves from 50, which is not below 50, to 46, which is, so
        // each pass gives exactly one point.
        if (pipeX + 86 < birdView.getLayoutX() && upperPipeView.getLayoutX() + 86 >= birdView.getLayoutX()) {
            score++;
            currentScoreLabel.setText("SCORE: " + score);
        }
        // Once the right edge is left of 0 (x < -86) the pair jumps to 800; from 400 that is step
        // 122 at x -88, and each later lap takes 222 steps (888 px at 4 per step) and scores once.
        if (pipeX < -86) pipeX = 800;
        upperPipeView.setLayoutX(pipeX);
        // Both pipes share one x, so the gap between them stays aligned.
        lowerPipeView.setLayoutX(pipeX);

        //Zusammenstoß oder Vogel außerhalb der Szene beendet die Runde
        if (birdView.getBoundsInParent().intersects(upperPipeView.getBoundsInParent())
                || birdView.getBoundsInParent().intersects(lowerPipeView.getBoundsInParent())
                || birdView.getLayoutY() < 0 || birdView.getLayoutY() + 35 > 700) {
            // Stopped first so no further step runs while the end screen is built;
            // menuScreenRunning then blocks pause and Escape until a new round starts.
            gameLoop.stop();
            menuScreenRunning = true;
            // Stored before the end screen opens, so the personal list there already includes this
            // round when the insert succeeds.
            writeIntoDatabase(score);
            currentScoreEndscreenLabel.setText("YOUR SCORE: " + score);
            generateEndScreen();
        }
    }

    /**
     * Opens the page where name and acronym are entered, and resets what a finished round changed:
     * nameLabel's text and startGameButton's text and position.
     */
    public void startButtonClick() {
        headline.setText("START");
        nameLabel.setText("NAME");
        startGameButton.setText("SPIEL STARTEN");
        for (Button button : buttons) {
            button.setVisible(false);
        }
        menuButton.setVisible(true);
        startGameButton.setVisible(true);
        // Placed at 520, below the acronym field at 440.
        startGameButton.setLayoutY(520);

        for (TextField feld : inputFields) {
            feld.setVisible(true);
        }
        // All labels are shown and then four are hidden, which leaves only nameLabel and
        // acronymLabel above the two fields.
        for (Label label : labels) {
            label.setVisible(true);
        }
        highscoreLabel.setVisible(false);
        currentScoreLabel.setVisible(false);
        soundLabel.setVisible(false);
        highscoreMenuLabel.setVisible(false);
        // Replaces the handler installed in start(); this one does not touch gamePaused.
        startGameButton.setOnAction(event -> startGameButtonClick());
    }

    /**
     * Shows the settings page. The two background handlers are set again on every visit;
     * setOnAction replaces the previous handler, so they do not pile up.
     */
    public void settingsButtonClick() {
        headline.setText("EINSTELLUNGEN");
        startButton.setVisible(false);
        highscoresButton.setVisible(false);
        settingsButton.setVisible(false);
        menuButton.setVisible(true);
        soundSlider.setVisible(true);
        soundLabel.setVisible(true);
        background1.setVisible(true);
        background2.setVisible(true);

        background1.setOnAction(event -> {
            // Background0 is also the image generateMenueScene sets, so this button restores the
            // default.
            String img = "file:src/main/resources/com/example/happy_bird/pics/Background0.png";
            BackgroundImage backgroundImage = formatingClass.backgroundFormating(img);
            Background background = new Background(backgroundImage);
            pane.setBackground(background);
        });

        background2.setOnAction(event -> {
            String img = "file:src/main/resources/com/example/happy_bird/pics/Background1.png";
            BackgroundImage backgroundImage = formatingClass.backgroundFormating(img);
            Background background = new Background(backgroundImage);
            pane.setBackground(background);
        });
    }

    /**
     * Swaps the pause overlay's four buttons for its settings page. Only backButtonPause stays,
     * moved from its usual 400 up to 300; its handler shows the four again and hides itself and
     * the slider, and the next pauseButtonClick puts it back at 400.
     */
    public void settingsButtonPauseClick() {
        pauseMenuLabel.setText("EINSTELLUNGEN");
        for (Button button : pauseButtons) {
            button.setVisible(false);
        }
        backButtonPause.setVisible(true);
        backButtonPause.setLayoutY(300);
        soundSliderPause.setPrefSize(200, 5);
        soundSliderPause.setLayoutX(100);
        soundSliderPause.setLayoutY(150);
        soundSliderPause.setVisible(true);
        soundLabelPause.setVisible(true);

        backButtonPause.setOnAction(event -> {
            pauseMenuLabel.setText("PAUSE");
            for (Button button : pauseButtons) {
                button.setVisible(true);
            }
            backButtonPause.setVisible(false);
            soundSliderPause.setVisible(false);
            soundLabelPause.setVisible(false);
        });
    }

    /**
     * Shows the five best scores of all players on the main menu; when the query fails
     * calculateHighscores returns only the header, so the page shows an empty table.
     */
    public void highscoresButtonClick() {
        headline.setText("HIGHSCORES");
        highscoreMenuLabel.setLayoutX(275);
        highscoreMenuLabel.setLayoutY(225);
        highscoreMenuLabel.setPrefHeight(300);
        highscoreMenuLabel.setPrefSize(250, 250);
        highscoreMenuLabel.setVisible(true);
        String bestFiveHighscores = calculateHighscores();
        System.out.println(bestFiveHighscores);

        highscoreMenuLabel.setText(bestFiveHighscores);
        startButton.setVisible(false);
        highscoresButton.setVisible(false);
        settingsButton.setVisible(false);
        menuButton.setVisible(true);
    }

    /**
     * Returns from the start, settings or highscores page to the main menu by showing the three
     * menu buttons again and hiding the controls those pages show.
     */
    public void menuButtonClick() {
        headline.setText("HAPPY BIRD");
        startButton.setVisible(true);
        highscoresButton.setVisible(true);
        settingsButton.setVisible(true);
        menuButton.setVisible(false);
        startGameButton.setVisible(false);
        highscoreMenuLabel.setVisible(false);
        background1.setVisible(false);
        background2.setVisible(false);
        soundSlider.setVisible(false);
        for (TextField feld : inputFields) {
            feld.setVisible(false);
        }
        for (Label label : labels) {
            label.setVisible(false);
        }
    }


    /**
     * Builds a round only when both checks pass; correctAcronym runs only after correctName
     * succeeds. On failure it prints a message and the start page stays as it is.
     */
    public void startGameButtonClick() {
        //Prüft ob Name und Kürzel korrekt geschrieben sind
        if(correctName() && correctAcronym()) {
            generateGameScreen();

            // setOnAction, setOnKeyPressed and setOnKeyReleased replace earlier handlers, so
            // restarting does not stack them. The flag is handed over before it is flipped, so
            // pauseButtonClick sees the state from before this press.
            pauseButton.setOnAction(event -> {
                if (!menuScreenRunning) {
                    pauseButtonClick(gamePaused);
                    if(gamePaused) gamePaused = false;
                    else gamePaused = true;
                }
            });
            // Escape toggles the same way as the pause button, under the same guard. Space is
            // checked on its own, so it sets movement even while paused, where the stopped loop
            // ignores it until play resumes.
            scene.setOnKeyPressed(e -> {
                if (e.getCode() == KeyCode.ESCAPE) {
                    if(!menuScreenRunning) {
                        pauseButtonClick(gamePaused);
                        if (gamePaused) gamePaused = false;
                        else gamePaused = true;
                    }
                }
                //Vogel steigt, solange die Leertaste gedrückt ist
                if (e.getCode() == KeyCode.SPACE) movement = Movement.Up;
            });
            // Releasing Space sets Down, so the bird falls 3 px per step unless Space is held.
            scene.setOnKeyReleased(e -> {
                if (e.getCode() == KeyCode.SPACE) movement = Movement.Down;
            });
        }
        else System.out.println("Name oder Kürzel falsch!");
   }

    /**
     * Closes the overlay the same way as the closing branch of pauseButtonClick. It sets
     * gamePaused to false so the next pause press opens the overlay again.
     */
    public void continueButtonClick() {
        pauseButton.setVisible(true);
        pause.setVisible(false);
        pause.getChildren().clear();
        pane.getChildren().remove(pause);
        gamePaused = false;
        gameLoop.play();
    }
    /**
     * Leaves a paused round for the menu. Clearing all of pane also drops the bird, pipes and
     * overlay, so the next generateGameScreen can add them again; the loop stopped when the
     * overlay opened stays stopped. Resetting gamePaused makes the next round's first pause press
     * open the overlay.
     */
    private void menuButtonPauseClick() {
        pause.getChildren().clear();
        pane.getChildren().clear();
        gamePaused = false;
    }

    /**
     * gamePaused false opens the overlay and true closes it. Closing must clear pause and remove it
     * from pane: the next open re-adds the same buttons and the same pause node, and JavaFX
     * rejects a node added twice to one child list.
     */
    public void pauseButtonClick(Boolean gamePaused) {
        // Runs on every press, before either branch.
        formatingClass.pauseScreenFormating(pause, pauseMenuLabel, soundLabelPause);

        if(!gamePaused) {
            // Stopped before the overlay opens so the bird and pipes freeze where they are.
            gameLoop.stop();
            pauseButton.setVisible(false);
            pause.setVisible(true);
            pauseMenuLabel.setText("PAUSE");
            int yPosition = 100;
            // The buttons are re-added on each open because closing cleared pause; in list order
            // they land at x 100, y 100, 200, 300 and 400.
            for (Button button : pauseButtons) {
                button.setLayoutX(100);
                button.setLayoutY(yPosition);
                yPosition += 100;
                pause.getChildren().add(button);
                button.setVisible(true);
            }
            // The back button belongs only to the pause settings page, so it is hidden on the main
            // overlay.
            backButtonPause.setVisible(false);
            pause.getChildren().add(pauseMenuLabel);
            soundSliderPause.setVisible(false);
            pause.getChildren().add(soundSliderPause);
            soundLabelPause.setVisible(false);
            pause.getChildren().add(soundLabelPause);

            pane.getChildren().add(pause);

            // Set on each open, each replacing the last one.
            continueButton.setOnAction(event -> {
                continueButtonClick();
            });

            // The pane is cleared before the menu is rebuilt, so the game nodes are gone when
            // generateMenueScene runs.
            menuButtonPause.setOnAction(event -> {
                menuButtonPauseClick();
                generateMenueScene();
            });

            settingsButtonPause.setOnAction(event -> {
                settingsButtonPauseClick();
            });
        }

        else{
            pauseButton.setVisible(true);
            pause.setVisible(false);
            pause.getChildren().clear();
            pane.getChildren().remove(pause);
            gameLoop.play();
        }
    }

    //DatabaseConnection
    public void dataQuery(){
        // Prints the first four columns of each row to standard output and shows nothing in the
        // window; any failure only prints a message, so the menu still builds.
        String dataquery = "SELECT * FROM happybirddb;";
        try(ResultSet rs = datenbank.st.executeQuery(dataquery)) {
            while (rs.next()) {
                System.out.println(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
            }
        } catch (Exception e) {
            System.out.println("Falsche Abfrage");
        }
    }

    /**
     * Returns the highest punkte stored for the current acronym. MAX gives one row, which is SQL
     * NULL when the acronym has none, and getInt reads NULL as 0; a failure also returns 0.
     */
    public int getPlayerHighscore(){
        int highscore = 0;
        String playeracronym = acronym.getText();
        String sql = "SELECT MAX(punkte) FROM happybirddb WHERE kuerzel = ?;";
        System.out.println(sql);

        try(PreparedStatement ps = datenbank.con.prepareStatement(sql)) {
            // The acronym is bound as a parameter instead of being joined into the SQL text.
            ps.setString(1, playeracronym);
            try(ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    highscore = rs.getInt(1);
                }
            }
        } catch (Exception e) {
            System.out.println("Falsche Abfrage");
        }
        return highscore;
    }

    /**
     * Builds a text table of the five rows with the highest punkte: a header and a blank line,
     * then for each row column 4, a tab and column 3. With no rows or a failed query only the
     * header comes back.
     */
    public String calculateHighscores(){
        String bestFiveHighscores = "PLAYER\t\tSCORE\n\n";
        String sql = "SELECT * FROM happybirddb ORDER BY punkte DESC LIMIT 5;";

        try(ResultSet rs = datenbank.st.executeQuery(sql)) {
            while (rs.next()) {
                bestFiveHighscores = bestFiveHighscores + rs.getString(4) + "\t" + rs.getString(3) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falsche Abfrage");
        }
        return bestFiveHighscores;
    }

    /**
     * Same table as calculateHighscores, limited to rows whose kuerzel equals the acronym field.
     */
    public String calculatePersonalHighscores(){
        String bestFiveHighscores = "PLAYER\t\tSCORE\n\n";
        String currentPlayer = acronym.getText();
        String sql = "SELECT * FROM happybirddb WHERE kuerzel = ? ORDER BY punkte DESC LIMIT 5;";

        try(PreparedStatement ps = datenbank.con.prepareStatement(sql)) {
            ps.setString(1, currentPlayer);
            try(ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    bestFiveHighscores = bestFiveHighscores + rs.getString(4) + "\t" + rs.getString(3) + "\n";
                }
            }
        } catch (Exception e) {
            System.out.println("Falsche Abfrage");
        }
        return bestFiveHighscores;
    }


    /**
     * Inserts one row with the name, the acronym and the round's points. It runs once per finished
     * round, and a failed insert only prints a message; the end screen still opens.
     */
    public void writeIntoDatabase(int points) {
        String playername = name.getText();
        String playeracronym = acronym.getText();
        String sql = "INSERT INTO happybirddb (name, kuerzel, punkte) VALUES (?, ?, ?);";

        try(PreparedStatement ps = datenbank.con.prepareStatement(sql)) {
            ps.setString(1, playername);
            ps.setString(2, playeracronym);
            ps.setInt(3, points);
            ps.execute();
        } catch (Exception e) {
            System.out.println("Insert fehlschlagen");
        }
    }

    //Name, Kürzel
    public boolean correctName() {
        // Accepts letters, German umlauts, ß and spaces. The pattern also matches an empty string,
        // so the length is checked on its own: "Abc de" passes, "abc" fails the first-letter
        // check, " Abc" fails the same way, and "" fails as empty.
        String nametext = name.getText();

        //Prüft ob im Namen alles korrekt geschrieben ist
        if (nametext.matches("[a-zA-ZÄÖÜäöüß ]*")) {
            //Prüft ob der Name mit einem Großbuchstaben beginnt
            if (nametext.length() > 0) {
                // Only A–Z counts as a capital here, so a name starting with Ä, Ö or Ü fails even
                // though the pattern allows those letters.
                if (nametext.charAt(0) >= 'A' && nametext.charAt(0) <= 'Z') {
                    return true;
                }
                else System.out.println("Fehler Schreibweise Name 1. Buchstabe");
            }
            else System.out.println("Name leer");
        }
        else System.out.println("Fehler Schreibweise Name");
        return false;
    }

    public boolean correctAcronym() {
        // Accepts 3 to 10 ASCII letters or digits: "ab" fails the length check, "ab_1" fails the
        // pattern and "Ab12" passes. The length comes first, so an empty acronym is rejected
        // there.
        String acronymtext = acronym.getText();
        System.out.println(acronymtext.length());
        System.out.println(acronymtext);
        //Prüft die Länge des Kürzels
        if (acronymtext.length() >= 3 && acronymtext.length() <= 10) {
            //Prüft ob im Kürzel alles korrekt geschrieben ist
            if (acronymtext.matches("[A-Za-z0-9]*")) {
                return true;
            }
            else System.out.println("Fehler Schreibweise Kürzel");
        }
        else System.out.println("Fehler Länge Kürzel");
        return false;
    }

    //Endscreen
    public void endScreenFormating() {
        endScreen.setPrefSize(400,500);
        // A 400 px panel at x 200 leaves 200 px on each side of the 800 px scene; it spans y 100
        // to 600 of 700.
        endScreen.setLayoutX(200);
        endScreen.setLayoutY(100);
        endScreen.setStyle("-fx-background-color: #DED894; -fx-border-width: 5px;" +
                "-fx-border-color: #543847;" +
                "-fx-border-radius: 15px;" +
                "-fx-background-radius: 20px;");


        endScreenHeadline.setPrefSize(300, 50);
        // 300 px wide at x 50 centres the headline in the 400 px panel (50 + 300 + 50).
        endScreenHeadline.setLayoutX(50);
        endScreenHeadline.setLayoutY(10);
        endScreenHeadline.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; "+
                "-fx-font-size: 25px; -fx-font-weight: bold;"+
                "-fx-alignment: center;");

        currentScoreEndscreenLabel.setPrefSize(250, 50);
        // 250 px at x 75 centres the score label the same way (75 + 250 + 75).
        currentScoreEndscreenLabel.setLayoutX(75);
        currentScoreEndscreenLabel.setLayoutY(100);
        currentScoreEndscreenLabel.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; "+
                "-fx-font-size: 25px; -fx-font-weight: bold;"+
                "-fx-alignment: center;");
    }

    /**
     * Shows the game-over overlay over the frozen play field and hides the in-game labels and the
     * pause button.
     */
    public void generateEndScreen() {
        //Formatiere endscreen
        endScreenFormating();

        //Verstecke Game Buttons
        nameLabel.setVisible(false);
        highscoreLabel.setVisible(false);
        pauseButton.setVisible(false);
        currentScoreLabel.setVisible(false);

        //Setze Endscreen auf sichtbar und füge Inhalte hinzu
        endScreen.setVisible(true);
        // Cleared first so the same labels and buttons can be added again each round; this also
        // drops the highscore label left from an earlier personal view.
        endScreen.getChildren().clear();
        endScreen.getChildren().add(endScreenHeadline);
        endScreenHeadline.setVisible(true);
        endScreen.getChildren().add(currentScoreEndscreenLabel);
        currentScoreEndscreenLabel.setVisible(true);

        int yPosition = 200;
        // Inside the overlay the four buttons land at y 200, 300, 400 and 500.
        for (Button button : endscreenButtons) {
            button.setLayoutX(100);
            button.setLayoutY(yPosition);
            yPosition += 100;
            endScreen.getChildren().add(button);
            button.setVisible(true);
        }
        // The pane must not hold endScreen already; the restart and back paths remove it.
        pane.getChildren().add(endScreen);
        // Shown only on the personal highscores page.
        backEndscreenButton.setVisible(false);

        // Set again each round, replacing the earlier handlers.
        backMenuButton.setOnAction(event -> {
            backMenuButtonClick();
        });
        personalHighscoresButton.setOnAction(event -> {
            personalHighscoresButtonClick();
        });
        restartGameButton.setOnAction(event -> {
            restartGameButtonClick();
        });

        // These change main-pane controls behind the overlay; startButtonClick sets
        // startGameButton's text back to SPIEL STARTEN.
        headline.setVisible(true);
        headline.setText("GAME OVER");
        startGameButton.setVisible(true);
        startGameButton.setText("NEU STARTEN");
        menuButton.setVisible(true);
        personalHighscoresButton.setVisible(true);
    }

    /**
     * Removes the overlay and the three game views, then reruns startGameButtonClick, which checks
     * the unchanged fields again and starts a new round with score 0.
     */
    private void restartGameButtonClick(){
        pane.getChildren().removeAll(endScreen, birdView, upperPipeView, lowerPipeView);
        startGameButtonClick();
    }

    /**
     * Swaps the end screen's buttons and score for the current acronym's five best scores, with a
     * back button that restores them.
     */
    private void personalHighscoresButtonClick(){
        //Endscreenbuttons invisible
        for (Button button : endscreenButtons) {
            button.setVisible(false);
        }
        backEndscreenButton.setVisible(true);

        endScreenHeadline.setText("YOUR HIGHSCORES");
        currentScoreEndscreenLabel.setVisible(false);

        // 250 px wide at x 75 centres the table in the 400 px overlay; y 225 puts it below the
        // score label's row at 100.
        highscoreMenuLabel.setLayoutX(75);
        highscoreMenuLabel.setLayoutY(225);
        highscoreMenuLabel.setPrefHeight(300);
        highscoreMenuLabel.setPrefSize(250, 250);
        highscoreMenuLabel.setVisible(true);
        // Removing before adding keeps the label in endScreen only once, however often the page is
        // opened.
        endScreen.getChildren().remove(highscoreMenuLabel);
        endScreen.getChildren().add(highscoreMenuLabel);
        String personalBestScores = calculatePersonalHighscores();
        highscoreMenuLabel.setText(personalBestScores);

        // The back handler restores the GAME OVER view; backEndscreenButton is in
        // endscreenButtons, so the loop shows it and the next line hides it again.
        backEndscreenButton.setOnAction(event -> {
            endScreenHeadline.setText("GAME OVER");
            for (Button button : endscreenButtons) {
                button.setVisible(true);
            }
            currentScoreEndscreenLabel.setVisible(true);
            highscoreMenuLabel.setVisible(false);
            backEndscreenButton.setVisible(false);
        });
    }

    /**
     * Takes the overlay and game views off the pane so a later generateGameScreen can add them,
     * then rebuilds the main menu; the loop is already stopped.
     */
    private void backMenuButtonClick(){
        pane.getChildren().removeAll(endScreen, birdView, upperPipeView, lowerPipeView);
        generateMenueScene();
    }
}
