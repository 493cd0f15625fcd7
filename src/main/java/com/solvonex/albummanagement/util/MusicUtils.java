/*
 * Removes ID3 tag data from an MP3 file and writes the remaining audio a chosen number of times
 * into one output file. fenLiData copies the file from just past any leading ID3v2 header into
 * path+"01". It then copies that file, minus any trailing 128-byte ID3v1 block, into path+"001",
 * deletes the intermediate and returns the result's path. combineMp3 calls it, appends that
 * stripped file to the target the requested number of times and then deletes it.
 */
package com.solvonex.albummanagement.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MusicUtils {

    /**
     * 去头部丢尾部
     * @param path
     * @throws IOException
     */
    public static String fenLiData(String path) throws IOException {

        File mp3file=new File(path);
        File cutMp3=new File(path+"01");
        File saveMp3=new File(path+"001");
        RandomAccessFile raf=new RandomAccessFile(mp3file, "rw");
        FileOutputStream fis=new FileOutputStream(cutMp3);
        try {
        //截取头部
        byte[] bIn=new byte[3];
        raf.read(bIn);
        String stag=new String(bIn);
        if(!stag.equals("ID3"))
        {
            //没有ID3标签，复制整个文件
            raf.seek(0);
            byte[] bytes=new byte[4096];
            int temp;
            for (;(temp=raf.read(bytes))!=-1;)
            {
                fis.write(bytes, 0, temp);
            }
            fis.close();
            raf.close();
        }else {
            //通过Seek方法跳转到第6字节，读取4字节的ID3标签大小
            raf.seek(6);
            byte[] datas=new byte[4];
            // The four size bytes are synchsafe, with seven bits used in each. Bytes 0,0,2,1 give
            // (2<<7)+1 = 257, so with the ten-byte header added the audio starts at offset 267.
            raf.read(datas);
            //通过byte[]取得真实大小
            int len = ((datas[0] & 0x7f) << 21) + ((datas[1] & 0x7f) << 14)
                    + ((datas[2] & 0x7f) << 7) + (datas[3] & 0x7f);
            //ID3标签的总长度为len+10
            len+=10;
            //重新定位文件指针，跳过ID3标签
            raf.seek(len);
            byte[] bytes=new byte[4096];
            int temp;
            for (;(temp=raf.read(bytes))!=-1;)
            {
                fis.write(bytes, 0, temp);
            }
            fis.close();
            raf.close();
        }
        } finally {
            // The branches already close both streams, and closing a closed stream again does
            // nothing. This block also releases both streams when reading or writing throws.
            try {
                fis.close();
            } finally {
                raf.close();
            }
        }


        //截取底部

        RandomAccessFile raf2=new RandomAccessFile(cutMp3, "rw");
        byte[] tag = new byte[3];
        try {
            // For a file under 128 bytes this offset is negative, so seek throws. The file is
            // closed and the IOException propagates to the caller.
            raf2.seek(raf2.length()-128);
        } catch (IOException e) {
            raf2.close();
            throw e;
        }
        raf2.read(tag);
        String str = new String(tag);
        if(!str.equals("TAG"))
        {
            //当前文件没有尾部标签，重新保存一份完整的音乐文件
            FileOutputStream fosSave = new FileOutputStream(saveMp3);
            //重新定位RandomAccessFile对象
            raf2.seek(0);
            byte[] bytes=new byte[4096];
            int temp;
            for (;(temp=raf2.read(bytes))!=-1;)
            {
                fosSave.write(bytes, 0, temp);
            }

            raf2.close();
            fosSave.close();
        }else {
            //去掉128字节的尾部标签，把得到的数据写入saveMp3
            FileOutputStream fosSave = new FileOutputStream(saveMp3);
            //重新定位RandomAccessFile对象
            raf2.seek(0);
            // Sized to every byte before the 128-byte trailer and filled with a single read call.
            byte[] bytes=new byte[(int) (raf2.length()-128)];
            raf2.read(bytes);
            fosSave.write(bytes);
            raf2.close();
            fosSave.close();
        }

        // After this, only the path+"001" copy remains, and its absolute path is returned.
        if(cutMp3.exists()) cutMp3.delete();

        return saveMp3.getAbsolutePath();

    }

    /**
     * Writes the stripped audio of audioFile `times` times into tempFile and creates any missing
     * parent directories. Once the output is opened, a times of 0 or less leaves an empty file.
     * Any exception is printed and swallowed, and the path of tempFile is returned either way.
     */
    public static String combineMp3(String audioFile, int times, String tempFile) {
        File temp = new File(tempFile);
        FileOutputStream out = null;
        FileInputStream tempFileInput = null;
        try {
            String tempFilePath = fenLiData(audioFile);
            File wsm = new File(tempFilePath);
            temp = new File(tempFile);
            if (!temp.getParentFile().exists()) {
                temp.getParentFile().mkdirs();
            }
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[4 * 1024];
            int c = 0;
            for (int i = 0; i < times; i++) {
                // Each pass reopens the stripped file so it is read from the start. The stream is
                // closed after every pass, and the finally block closes one left open by an
                // exception.
                tempFileInput = new FileInputStream(wsm);
                while ((c = tempFileInput.read(buffer)) != -1) {
                    out.write(buffer, 0, c);
                }
                tempFileInput.close();
            }
            if (wsm.exists()) {
                wsm.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tempFileInput != null) {
                try {
                    tempFileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return temp.getAbsolutePath();
    }

}
