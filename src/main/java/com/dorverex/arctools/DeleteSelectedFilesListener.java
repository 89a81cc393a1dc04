package com.dorverex.arctools;

import android.view.View;
import android.widget.Toast;

import java.io.File;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity, StringIds

final class DeleteSelectedFilesListener
    implements android.view.View.OnClickListener
{

    DeleteSelectedFilesListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Deletes each checked system app file under marketRoot and reports the count.
     */
    public final void onClick(View v)
    {
        int i = 0;
        int j = 0;
        do
        {
            if(i >= activity.fileListView.getCount())
                break;
            if(activity.fileListView.isItemChecked(i))
            {
                // The path is marketRoot + "/system/app/" + the item text, e.g.
                // "/system/app/Foo.apk" when marketRoot is empty.
                File file = new File(activity.marketRoot + "/system/app/" + activity.fileListView.getItemAtPosition(i));
                // Counts the files really deleted.
                if(file.delete())
                    j++;
            }
            i++;
        } while(true);
        if(j > 0)
        {
            String s = activity.getString(StringIds.deletedPrefix) + " " + j + " " + activity.getString(StringIds.deletedSuffix);
            Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
        }
        // Reloads the list so that removed entries disappear.
        activity.refreshFileList();
    }

    final ArcToolsActivity activity;
}
