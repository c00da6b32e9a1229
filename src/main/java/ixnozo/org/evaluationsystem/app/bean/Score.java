/*
 * Holds one score option. Gson @SerializedName maps the keys cid, score_icon and bg_icon onto id,
 * selectedImage and unSelectImage, while isBad and score keep their own names as keys. It
 * implements Serializable, and toString prints only id and score.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Score implements Serializable {
    /**
     * The JSON key comes from the annotation, so renaming the Java field leaves the mapping
     * intact, while editing the annotation value changes which key is read.
     */
    @SerializedName(value = "cid")
    private int id;
    private int isBad;
    private int score;
    @SerializedName(value = "score_icon")
    private String selectedImage;
    @SerializedName(value = "bg_icon")
    private String unSelectImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUnSelectImage() {
        return unSelectImage;
    }

    public void setUnSelectImage(String unSelectImage) {
        this.unSelectImage = unSelectImage;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }

    public int getIsBad() {
        return isBad;
    }

    public void setIsBad(int isBad) {
        this.isBad = isBad;
    }

    @Override
    public String toString() {
        // For example, id 4 and score 2 give "cid=4, score=2". isBad and both image strings are
        // left out.
        return "cid=" + id + ", score=" + score;
    }
}
