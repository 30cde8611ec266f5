package com.example.happy_bird;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.Pane;

/**
 * Look and size of the nodes of HappyBirdMain, in the colours of its end screen. Each node is added
 * to the pane only when it is not there yet, since the menu is built again without clearing the
 * pane. Nodes that the menu does not show start hidden; the views show them.
 */
public class FormatingClass {

    //Hintergrund, gestreckt auf die ganze Fläche
    public BackgroundImage backgroundFormating(String img) {
        // Both sizes are percentages of the area, 100 each, with contain and cover off, so the
        // image is stretched to fill it whatever its aspect ratio.
        return new BackgroundImage(new Image(img), BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.DEFAULT, new BackgroundSize(100, 100, true, true, false, false));
    }

    //Labels 250 px breit, an x 275 mittig
    public void labelsFormating(Label[] labels, Pane pane) {
        for (Label label : labels) {
            label.setPrefSize(250, 50);
            label.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; " +
                    "-fx-font-size: 18px; -fx-font-weight: bold;" +
                    "-fx-alignment: center;");
            label.setVisible(false);
            // The menu is built again without clearing the pane, and JavaFX rejects a child that
            // is added twice; the contains check keeps a rebuild from failing.
            if (!pane.getChildren().contains(label)) pane.getChildren().add(label);
        }
    }

    //Überschrift 300 px breit, an x 250 mittig
    public void headlineFormating(Label[] headlineLabels, Pane pane) {
        for (Label label : headlineLabels) {
            label.setPrefSize(300, 80);
            label.setStyle("-fx-background-color: #DED894; -fx-text-fill: #543847; " +
                    "-fx-font-size: 30px; -fx-font-weight: bold;" +
                    "-fx-background-radius: 20px; -fx-alignment: center;");
            // Unlike the other labels, headlines are not hidden here, so they show as soon as they
            // are added.
            if (!pane.getChildren().contains(label)) pane.getChildren().add(label);
        }
    }

    //Buttons 200 px breit, an x 300 mittig; sie nehmen keinen Fokus, damit die Tasten beim Spiel ankommen
    public void buttonsFormating(Button[] buttons, Pane pane) {
        for (Button button : buttons) {
            button.setPrefSize(200, 50);
            button.setFocusTraversable(false);
            button.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; " +
                    "-fx-font-size: 18px; -fx-font-weight: bold;" +
                    "-fx-border-width: 3px; -fx-border-color: #543847;" +
                    "-fx-border-radius: 10px; -fx-background-radius: 10px;");
            if (!pane.getChildren().contains(button)) pane.getChildren().add(button);
        }
    }

    //Buttons ohne Text zeigen den Hintergrund, den sie setzen: Background0, Background1
    public void backgroundButtonsFormating(Button[] backgroundButtons, Pane pane) {
        // Buttons sit at x 275, 425, … (100 px wide, 50 px gap); two buttons span 275 to 525,
        // centred on x 400.
        int xPosition = 275;
        for (int i = 0; i < backgroundButtons.length; i++) {
            Button button = backgroundButtons[i];
            // Index i picks the image, so array order decides which background each button shows.
            // The relative file: URL resolves against the working directory.
            String img = "file:src/main/resources/com/example/happy_bird/pics/Background" + i + ".png";
            button.setBackground(new Background(backgroundFormating(img)));
            // Only the border is styled; the image comes from setBackground above.
            button.setStyle("-fx-border-width: 3px; -fx-border-color: #543847;");
            button.setPrefSize(100, 88);
            button.setLayoutX(xPosition);
            button.setLayoutY(375);
            button.setFocusTraversable(false);
            xPosition += 150;
            if (!pane.getChildren().contains(button)) pane.getChildren().add(button);
        }
    }

    //Textfelder 250 px breit, unter ihren Labels
    public void textfieldsFormating(TextField[] inputFields, Pane pane) {
        for (TextField feld : inputFields) {
            feld.setPrefSize(250, 40);
            feld.setStyle("-fx-font-size: 18px; -fx-border-width: 3px; -fx-border-color: #543847;");
            feld.setVisible(false);
            if (!pane.getChildren().contains(feld)) pane.getChildren().add(feld);
        }
    }

    //Slider unter dem SOUND Label der Einstellungen
    public void soundSliderFormating(Slider soundSlider, Pane pane) {
        // It is as wide as the labels and at the same x, so it spans 275 to 525.
        soundSlider.setPrefWidth(250);
        soundSlider.setLayoutX(275);
        soundSlider.setLayoutY(300);
        soundSlider.setVisible(false);
        if (!pane.getChildren().contains(soundSlider)) pane.getChildren().add(soundSlider);
    }

    //Pausenfenster wie der Endscreen: 400×500 an 200,100
    public void pauseScreenFormating(Pane pause, Label pauseMenuLabel, Label soundLabelPause) {
        // 400 wide at x 200 spans 200 to 600, centred on x 400; the label positions below are
        // inside this pane.
        pause.setPrefSize(400, 500);
        pause.setLayoutX(200);
        pause.setLayoutY(100);
        pause.setStyle("-fx-background-color: #DED894; -fx-border-width: 5px;" +
                "-fx-border-color: #543847;" +
                "-fx-border-radius: 15px;" +
                "-fx-background-radius: 20px;");

        // 50 + 300 / 2 = 200, the middle of the 400 px pause pane.
        pauseMenuLabel.setPrefSize(300, 50);
        pauseMenuLabel.setLayoutX(50);
        pauseMenuLabel.setLayoutY(10);
        pauseMenuLabel.setStyle("-fx-text-fill: #000000; -fx-font-size: 30px; -fx-font-weight: bold;" +
                "-fx-alignment: center;");

        // 100 + 200 / 2 = 200, also centred in the pause pane.
        soundLabelPause.setPrefSize(200, 40);
        soundLabelPause.setLayoutX(100);
        soundLabelPause.setLayoutY(100);
        soundLabelPause.setStyle("-fx-text-fill: #000000; -fx-font-size: 22px; -fx-font-weight: bold;" +
                "-fx-alignment: center;");
    }
}
