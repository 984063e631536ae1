/*
 * Holds the state of one tile in a constraint row: its fixed position, the letter placed on it (a
 * space means none) and a PositionConstraint that says how open the pattern is at that point.
 * QueryAdapter.createConstraint reads lists of these to build a regular expression. The class can
 * be written to and read from a Parcel.
 */
package com.belviTix.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TileConstraint implements Parcelable {

    /**
     * The space default is what createConstraint and areConstraintsEmpty treat as an empty tile.
     */
    private char character=' ';
    private PositionConstraint positionConstraint = PositionConstraint.NOT_SET;
    private final int position;

    public TileConstraint(int position)
    {
        this.position=position;
    }


    /**
     * Reads fields in the order writeToParcel writes them: position, a one-element char array,
     * then the enum name, which valueOf maps back and which throws if the name is unknown.
     */
    public TileConstraint(Parcel in)
    {
        position=in.readInt();
        char[] charArray=new char[1];
        in.readCharArray(charArray);
        character=charArray[0];
        String positionConstraintName=in.readString();
        positionConstraint=PositionConstraint.valueOf(positionConstraintName);
    }

    public char getCharacter() {
        return character;
    }

    public void setCharacter(char character) {
        this.character=character;

    }

    public PositionConstraint getPositionConstraint() {
        return positionConstraint;
    }

    /**
     * Rejected so that the enum name written to a Parcel and equality checks always have a value.
     */
    public void setPositionConstraint(PositionConstraint positionConstraint) {
        if(positionConstraint==null)
            throw new NullPointerException("positionConstraint cannot be null");
        this.positionConstraint=positionConstraint;
    }

    public int getPosition() {
        return position;
    }

    /**
     * As a CharSequence each value exposes its name, so length() of NOTHING_LEFT is 12, while
     * toString() gives the label "Start"; parceling uses name(), not the label.
     */
    public enum PositionConstraint implements CharSequence {
        NOTHING_LEFT("Start"),MANY_SPACES("Zero or More"),ONE_SPACE("Exactly One"), NOT_SET("Nothing"), NOTHING_RIGHT("End"),CHARACTER("C");

        private String value="Nothing";

        PositionConstraint(String val)
        {
            value=val;

        }

        @Override
        public int length() {
            return this.name().length();
        }

        @Override
        public char charAt(int index) {
            return this.name().charAt(index);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return this.name().subSequence(start,end);
        }

        public String toString()
        {
            return value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeCharArray(new char[]{character});
        dest.writeString(positionConstraint.name());
    }

    public static final Parcelable.Creator<TileConstraint> CREATOR = new Parcelable.Creator<TileConstraint>() {
        public TileConstraint createFromParcel(Parcel in) {
            return new TileConstraint(in);
        }

        public TileConstraint[] newArray(int size) {
            return new TileConstraint[size];
        }
    };

    /**
     * Position is not compared, so tiles at different positions with the same letter and
     * constraint are equal; hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TileConstraint that = (TileConstraint) o;

        if (character != that.character) return false;
        if (positionConstraint != that.positionConstraint) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) character;
        result = 31 * result + (positionConstraint != null ? positionConstraint.hashCode() : 0);
        return result;
    }
}
