package com.cyvotor.portra.core;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper {

    // AssetManager를 경유하여 타겟 폴더 아래에 압축을 푼다.

    public static boolean assetDirUnzip(AssetManager assetManager, String assetsFileName, String unzipPath) {
        try {

            // Any IOException, including an asset that does not exist, removes the whole unzipPath
            // before returning false.
            return unzip(assetManager.open(assetsFileName), unzipPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            deleteDir(new File(unzipPath));
        } catch (IOException e) {
            e.printStackTrace();
            deleteDir(new File(unzipPath));
        }

        return false;
    }

    /**
     * 파일을 복사한다.
     *
     * @param srcFile 소스 파일
     * @param dstFile 카피할 파일
     * @return 성공여부
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        try {
            InputStream in = new FileInputStream(srcFile);
            OutputStream out = new FileOutputStream(dstFile);

            try {
                byte[] bytes = new byte[1024];
                int result;

                // Copies in 1024-byte chunks and stops when read returns 0 or -1.
                while ((result = in.read(bytes)) > 0) {
                    out.write(bytes, 0, result);
                }
            } finally {
                in.close();
                out.close();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 디렉토리를 삭제한다.
     *
     * @param dir 타겟 디렉토리
     * @return 성공여부
     */
    public static boolean deleteDir(File dir) {
        // Recurses into subdirectories first, because File.delete only removes an empty directory.
        // The result reflects only the delete of dir itself.
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChild : children) {
                File f = new File(dir, aChild);
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * A failing entry is logged and skipped, so this returns true after reaching the end of the
     * archive even if some entries were not written. An entry header that can't be read (a corrupt
     * archive) throws.
     */
    public static boolean unzip(InputStream inputStream, String unzipPath) throws IOException {
        final int BUF = 4096;
        ZipEntry entry;
        String filename;

        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(inputStream));
        while (true) {
            entry = zin.getNextEntry();
            if (entry == null) {
                break;
            }
            try {
                filename = entry.getName();

                // 압축을 풀 경로 밖을 가리키는 항목은 건너뛴다.
                if (!new File(unzipPath + File.separator + filename).getCanonicalPath()
                        .startsWith(new File(unzipPath).getCanonicalPath() + File.separator)) {
                    // For example, "../x" resolves outside the target. The trailing separator
                    // stops a sibling such as "/data/out2" from matching "/data/out".
                    continue;
                }

                // Existing paths are never overwritten, so extracting again keeps the old
                // contents.
                if (!new File(unzipPath + File.separator + filename).exists()) {
                    if (entry.isDirectory()) {
                        new File(unzipPath + File.separator + filename).mkdirs();
                        continue;
                    }

                    int count;
                    byte[] data = new byte[BUF];

                    // Parent folders come only from directory entries. A file entry whose folder
                    // does not exist yet throws here and is skipped by the catch.
                    FileOutputStream fos = new FileOutputStream(new File(unzipPath + File.separator + filename));
                    BufferedOutputStream destination = new BufferedOutputStream(fos, BUF);
                    try {
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((count = zin.read(data, 0, BUF)) != -1) {
                            destination.write(data, 0, count);
                        }
                        destination.flush();
                    } finally {
                        destination.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        zin.close();

        return true;
    }

    /**
     * String를 파일로 저장한다.
     *
     * @param file    저장할 파일
     * @param content 저장할 문자열 텍스트
     * @return 저장 성공 여부
     */
    public static boolean writeToFile(File file, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (IOException e1) {
            return false;
        }

        try {
            // Uses the platform default charset. The writer is flushed before fos is closed so
            // that buffered characters reach the file.
            OutputStreamWriter out = new OutputStreamWriter(fos);
            out.write(content);
            out.flush();
            fos.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fos.close();
            } catch (IOException e2) {
                return false;
            }
        }

        return false;
    }

    /**
     * 바이트 배열을 파일로 저장한다.
     *
     * @param file    저장할 파일
     * @param content 저장할 바이트 배열
     * @return 저장 성공 여부
     */
    public static boolean writeToFile(File file, byte[] content) {
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));
        } catch (IOException e1) {
            return false;
        }

        try {
            fos.write(content);
            fos.flush();
            fos.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fos.close();
            } catch (IOException e2) {
                return false;
            }
        }

        return false;
    }

    /**
     * zip 파일의 압축을 풀고, 원본 zip 파일은 삭제한다.
     *
     * @param zipFilePath 압축 파일 경로
     * @param unzipPath   압축을 풀 경로
     * @return 성공 여부
     */
    public static boolean unzip(String zipFilePath, String unzipPath) {
        try {
            return unzip(new FileInputStream(zipFilePath), unzipPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            deleteDir(new File(unzipPath));
        } catch (IOException e) {
            e.printStackTrace();
            deleteDir(new File(unzipPath));
        } finally {
            // Runs even on failure, so the zip file is deleted whether or not extraction worked.
            new File(zipFilePath).delete();
        }

        return false;
    }
}
