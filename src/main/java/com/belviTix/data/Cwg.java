package com.belviTix.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The word graph: a letter tree built from the word list (one word a line), searched for the words
 * that a rack of letters makes. '?' in a rack is a blank that stands for any one letter.
 */
public class Cwg implements Parcelable {

    private static final int ALPHABET_SIZE = 26;
    private static final int WORD_END_BIT = 1 << ALPHABET_SIZE;
    private static final char BLANK = '?';

    private Node mRoot = new Node();
    private boolean mLoaded;

    public Cwg() {
    }

    /**
     * Builds the graph from the word list, calling back how much of it is read, from 0 to 100.
     * Words holding anything but the letters a to z are left out.
     */
    public void LoadCwg(BufferedInputStream inputStream, QueryAdapter.Callback<Integer> callback) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = inputStream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes.toByteArray()), "US-ASCII"));

        Node root = new Node();
        long read = 0;
        int reported = -1;
        for (String line; (line = reader.readLine()) != null; ) {
            read += line.length() + 1;
            add(root, line.trim());
            int progress = (int) Math.min(100, 100 * read / Math.max(1, bytes.size()));
            if (progress != reported) {
                reported = progress;
                callback.call(progress);
            }
        }
        if (reported != 100) {
            callback.call(100);
        }
        mRoot = root;
        mLoaded = true;
    }

    private static void add(Node root, String word) {
        Node node = root;
        for (char c : word.toLowerCase().toCharArray()) {
            int index = c - 'a';
            if (index < 0 || index >= ALPHABET_SIZE) {
                return;
            }
            if (node.children[index] == null) {
                node.children[index] = new Node();
            }
            node = node.children[index];
        }
        node.isWord = node != root;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Each word of the list that the letters make, once, at least minLength long. Letters from
     * the rack's tiles are upper case; a blank is used only where the rack lacks the letter, and
     * the letter it stands for is lower case.
     */
    public List<Anagram> anagram(String letters, String minLength) {
        int[] counts = new int[ALPHABET_SIZE];
        int blanks = 0;
        for (char c : letters.toUpperCase().toCharArray()) {
            if (c == BLANK) {
                blanks++;
            } else if (c >= 'A' && c <= 'Z') {
                counts[c - 'A']++;
            }
        }
        List<Anagram> words = new ArrayList<Anagram>();
        collect(mRoot, counts, blanks, new StringBuilder(), Integer.parseInt(minLength), words);
        return words;
    }

    private static void collect(Node node, int[] counts, int blanks, StringBuilder word, int minLength, List<Anagram> words) {
        if (node.isWord && word.length() >= minLength) {
            words.add(new Anagram(word.toString()));
        }
        for (int i = 0; i < ALPHABET_SIZE; i++) {
            Node child = node.children[i];
            if (child == null) {
                continue;
            }
            if (counts[i] > 0) {
                counts[i]--;
                collect(child, counts, blanks, word.append((char) ('A' + i)), minLength, words);
                counts[i]++;
                word.setLength(word.length() - 1);
            } else if (blanks > 0) {
                collect(child, counts, blanks - 1, word.append((char) ('a' + i)), minLength, words);
                word.setLength(word.length() - 1);
            }
        }
    }

    private static class Node {
        final Node[] children = new Node[ALPHABET_SIZE];
        boolean isWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the tree depth first, one int a node: a bit for each child letter and one for a word
     * ending there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLoaded ? 1 : 0);
        writeNode(dest, mRoot);
    }

    private static void writeNode(Parcel dest, Node node) {
        int bits = node.isWord ? WORD_END_BIT : 0;
        for (int i = 0; i < ALPHABET_SIZE; i++) {
            if (node.children[i] != null) {
                bits |= 1 << i;
            }
        }
        dest.writeInt(bits);
        for (Node child : node.children) {
            if (child != null) {
                writeNode(dest, child);
            }
        }
    }

    private static Node readNode(Parcel in) {
        int bits = in.readInt();
        Node node = new Node();
        node.isWord = (bits & WORD_END_BIT) != 0;
        for (int i = 0; i < ALPHABET_SIZE; i++) {
            if ((bits & (1 << i)) != 0) {
                node.children[i] = readNode(in);
            }
        }
        return node;
    }

    private Cwg(Parcel in) {
        mLoaded = in.readInt() == 1;
        mRoot = readNode(in);
    }

    public static final Parcelable.Creator<Cwg> CREATOR = new Parcelable.Creator<Cwg>() {
        public Cwg createFromParcel(Parcel in) {
            return new Cwg(in);
        }

        public Cwg[] newArray(int size) {
            return new Cwg[size];
        }
    };
}
